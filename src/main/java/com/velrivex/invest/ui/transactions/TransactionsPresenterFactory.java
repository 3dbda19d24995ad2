/*
 * Builds AllTransactionsPresenter instances from an AllTransactionsModule and four dependencies:
 * the activity, a CurrencyRepository, a TransactionRepository and an OrderManager. The instance
 * form holds Providers and resolves them on every get(). The static providePresenter takes ready
 * values, as TransactionsComponentImpl uses it. Both paths end in the module's providePresenter,
 * whose null result is turned into a NullPointerException.
 */
package com.velrivex.invest.ui.transactions;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.actions.OrderManager;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransactionsPresenterFactory implements Factory<AllTransactionsPresenter> {
  private AllTransactionsModule module;

  private Provider<BaseActivity> baseViewProvider;

  /**
   * Position, not field name, decides use: createPresenter passes these three on as
   * currencyManager, transactionManager and orderManager, in that order.
   */
  private Provider<CurrencyRepository> accountProvider;

  private Provider<TransactionRepository> transactionProvider;

  private Provider<OrderManager> balanceProvider;

  public TransactionsPresenterFactory(AllTransactionsModule module, Provider<BaseActivity> baseViewProvider, Provider<CurrencyRepository> accountProvider, Provider<TransactionRepository> transactionProvider, Provider<OrderManager> balanceProvider) {
    this.module = module;
    this.baseViewProvider = baseViewProvider;
    this.accountProvider = accountProvider;
    this.transactionProvider = transactionProvider;
    this.balanceProvider = balanceProvider;
  }

  @Override
  public AllTransactionsPresenter get() {
    return createPresenter(module, baseViewProvider, accountProvider, transactionProvider, balanceProvider);
  }

  /**
   * Each call invokes get() on all four providers, so a provider that does not cache yields new
   * objects for every presenter.
   */
  public static AllTransactionsPresenter createPresenter(AllTransactionsModule module, Provider<BaseActivity> baseViewProvider, Provider<CurrencyRepository> accountProvider, Provider<TransactionRepository> transactionProvider, Provider<OrderManager> balanceProvider) {
    return providePresenter(module, baseViewProvider.get(), accountProvider.get(), transactionProvider.get(), balanceProvider.get());
  }

  public static AllTransactionsPresenter providePresenter(AllTransactionsModule instance, BaseActivity view, CurrencyRepository currencyManager, TransactionRepository transactionManager, OrderManager orderManager) {
    return checkNotNull(instance.providePresenter(view, currencyManager, transactionManager, orderManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
