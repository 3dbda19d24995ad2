/*
 * Builds a TransactionDetailPresenter by resolving the activity, the transaction repository and
 * the currency repository, handing them to TransactionDetailPresenterFactory.createPresenter, and
 * rejecting a null result with NullPointerException. get() and createPresenter() go through the
 * stored providers. The static providePresenter takes values that are already resolved, which is
 * how TransactionDetailComponentImpl calls it with objects it fetched itself.
 */
package com.velrivex.invest.ui.transactions.detail;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.ui.BaseActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionDetailFactory implements Factory<TransactionDetailPresenter> {
  private TransactionDetailPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<com.velrivex.invest.domain.transactions.TransactionRepository> transactionProvider;

  private Provider<com.velrivex.invest.domain.currency.CurrencyRepository> accountProvider;

  public TransactionDetailFactory(
      TransactionDetailPresenterFactory module,
      Provider<BaseActivity> activityProvider,
      Provider<com.velrivex.invest.domain.transactions.TransactionRepository> transactionProvider,
      Provider<com.velrivex.invest.domain.currency.CurrencyRepository> accountProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.transactionProvider = transactionProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public TransactionDetailPresenter get() {
    // Not cached: each call resolves all three providers and asks the module again.
    return createPresenter();
  }

  public TransactionDetailPresenter createPresenter() {
    return createPresenterFromProviders(module, activityProvider, transactionProvider, accountProvider);
  }

  public static TransactionDetailPresenter createPresenterFromProviders(
      TransactionDetailPresenterFactory module,
      Provider<BaseActivity> activityProvider,
      Provider<com.velrivex.invest.domain.transactions.TransactionRepository> transactionProvider,
      Provider<com.velrivex.invest.domain.currency.CurrencyRepository> accountProvider) {
    // Java evaluates arguments left to right, so the activity provider is resolved first; if it
    // throws, the repository providers are never queried and the module is not called.
    return providePresenter(module, activityProvider.get(), transactionProvider.get(), accountProvider.get());
  }

  public static TransactionDetailPresenter providePresenter(TransactionDetailPresenterFactory instance, BaseActivity activity, com.velrivex.invest.domain.transactions.TransactionRepository transactionManager, com.velrivex.invest.domain.currency.CurrencyRepository accountManager) {
    return checkNotNull(instance.createPresenter(activity, transactionManager, accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
