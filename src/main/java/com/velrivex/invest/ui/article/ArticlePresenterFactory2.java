/*
 * Builds an ArticleFeature from five providers and a module object. get() delegates to create(),
 * which passes the stored providers to createPresenterFromProviders. That method calls get() on
 * each provider and hands the results to createPresenter, which asks module.createPresenter for
 * the feature and turns a null result into a NullPointerException. Nothing is cached, so each
 * get() resolves every provider again and calls the module again. DaggerArticleComponent does not
 * use the provider form; it calls the static createPresenter with values it has already fetched.
 */
package com.velrivex.invest.ui.article;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.collections.CollectionRepository;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.sessions.ArticleRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ArticlePresenterFactory2 implements Factory {
  private ArticlePresenterFactory module;

  private Provider<BaseActivity> contextProvider;

  private Provider<SessionController> settingsProvider;

  private Provider<ArticleRepository> accountProvider;

  private Provider<CurrencyRepository> transactionsProvider;

  private Provider<CollectionRepository> cryptoProvider;

  /**
   * The constructor only stores references and checks none of them. A null provider or module
   * fails with NullPointerException only when create runs.
   */
  public ArticlePresenterFactory2(ArticlePresenterFactory module, Provider<BaseActivity> contextProvider, Provider<SessionController> settingsProvider, Provider<ArticleRepository> accountProvider, Provider<CurrencyRepository> transactionsProvider, Provider<CollectionRepository> cryptoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
    this.transactionsProvider = transactionsProvider;
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public ArticleFeature create() {
    return createPresenterFromProviders(
        module,
        contextProvider,
        settingsProvider,
        accountProvider,
        transactionsProvider,
        cryptoProvider);
  }

  /**
   * Providers are read left to right: context, settings, account, transactions, crypto. An
   * exception from one stops the later ones from being read, and the module is never reached.
   */
  public static ArticleFeature createPresenterFromProviders(
      ArticlePresenterFactory module,
      Provider<BaseActivity> contextProvider,
      Provider<SessionController> settingsProvider,
      Provider<ArticleRepository> accountProvider,
      Provider<CurrencyRepository> transactionsProvider,
      Provider<CollectionRepository> cryptoProvider) {
    return createPresenter(
        module,
        contextProvider.get(),
        settingsProvider.get(),
        accountProvider.get(),
        transactionsProvider.get(),
        cryptoProvider.get());
  }

  public static ArticleFeature createPresenter(ArticlePresenterFactory module,
      BaseActivity context, SessionController settings, ArticleRepository account,
      CurrencyRepository transactions, CollectionRepository crypto) {
    return Preconditions.checkNotNull(
        module.createPresenter(context, settings, account, transactions, crypto),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
