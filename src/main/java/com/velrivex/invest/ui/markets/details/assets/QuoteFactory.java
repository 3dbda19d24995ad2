/*
 * Supplies MarketAssetsPresenter instances to Dagger by delegating to PresenterFactory.create. get
 * resolves six providers when called, not at construction, so each presenter sees whatever the
 * providers return at that moment. provideFromModule is the shared path used both by create and by
 * QuoteComponent, which passes values it already holds.
 */
package com.velrivex.invest.ui.markets.details.assets;

import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.portfolio.PortfolioRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QuoteFactory implements Factory<MarketAssetsPresenter> {
  private PresenterFactory quoteModule;

  private Provider<BaseActivity> viewProvider;

  private Provider<String> keyProvider;

  private Provider<BalanceStreams> balanceStreamsProvider;

  private Provider<CurrencyRepository> currencyRepositoryProvider;

  private Provider<SessionController> sessionControllerProvider;

  private Provider<PortfolioRepository> portfolioRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved or null-checked here, so a null provider fails
   * later in create with a NullPointerException.
   */
  public QuoteFactory(PresenterFactory quoteModule, Provider<BaseActivity> viewProvider,
          Provider<String> keyProvider, Provider<BalanceStreams> balanceStreamsProvider,
          Provider<CurrencyRepository> currencyRepositoryProvider,
          Provider<SessionController> sessionControllerProvider,
          Provider<PortfolioRepository> portfolioRepositoryProvider) {
    this.quoteModule = quoteModule;
    this.viewProvider = viewProvider;
    this.keyProvider = keyProvider;
    this.balanceStreamsProvider = balanceStreamsProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.portfolioRepositoryProvider = portfolioRepositoryProvider;
  }

  @Override
  public MarketAssetsPresenter get() {
    return create(quoteModule, viewProvider, keyProvider, balanceStreamsProvider, currencyRepositoryProvider, sessionControllerProvider, portfolioRepositoryProvider);
  }

  /**
   * Calls each Provider.get once, in parameter order, view first and portfolio repository last; an
   * exception from any of them stops the chain before the module is reached.
   */
  public static MarketAssetsPresenter create(PresenterFactory quoteModule,
          Provider<BaseActivity> viewProvider, Provider<String> keyProvider,
          Provider<BalanceStreams> balanceStreamsProvider,
          Provider<CurrencyRepository> currencyRepositoryProvider,
          Provider<SessionController> sessionControllerProvider,
          Provider<PortfolioRepository> portfolioRepositoryProvider) {
    return provideFromModule(
        quoteModule, viewProvider.get(), keyProvider.get(), balanceStreamsProvider.get(), currencyRepositoryProvider.get(), sessionControllerProvider.get(), portfolioRepositoryProvider.get()
    );
  }

  /**
   * The module's create takes the same six values in the same order; a null return becomes a
   * NullPointerException with the message, which is the only check made here.
   */
  public static MarketAssetsPresenter provideFromModule(
      PresenterFactory quoteModule, BaseActivity view, String key,
      BalanceStreams balanceStreams, CurrencyRepository currencyRepository,
      SessionController sessionController, PortfolioRepository portfolioRepository) {
    return Preconditions.checkNotNull(quoteModule.create(view, key, balanceStreams, currencyRepository, sessionController, portfolioRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
