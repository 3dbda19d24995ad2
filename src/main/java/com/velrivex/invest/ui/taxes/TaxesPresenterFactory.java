/*
 * Turns a RequestStatementsModule, an activity and a TransactionRepository into a
 * RequestStatementsPresenter. The instance form keeps Providers and resolves them on every get().
 * The static providePresenter takes ready values, as TaxesComponentImpl uses it. Both paths end in
 * the module's providePresenter, whose null result becomes a NullPointerException.
 */
package com.velrivex.invest.ui.taxes;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.domain.transactions.TransactionRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaxesPresenterFactory implements Factory<RequestStatementsPresenter> {
  private RequestStatementsModule module;

  private Provider<BaseActivity> baseViewProvider;

  private Provider<TransactionRepository> transactionProvider;

  public TaxesPresenterFactory(RequestStatementsModule module, Provider<BaseActivity> baseViewProvider, Provider<TransactionRepository> transactionProvider) {
    this.module = module;
    this.baseViewProvider = baseViewProvider;
    this.transactionProvider = transactionProvider;
  }

  @Override
  public RequestStatementsPresenter get() {
    return createPresenter(module, baseViewProvider, transactionProvider);
  }

  public static RequestStatementsPresenter createPresenter(RequestStatementsModule module, Provider<BaseActivity> baseViewProvider, Provider<TransactionRepository> transactionProvider) {
    // Both providers are resolved on each call, so a provider that does not cache yields new
    // objects for every presenter.
    return providePresenter(module, baseViewProvider.get(), transactionProvider.get());
  }

  public static RequestStatementsPresenter providePresenter(RequestStatementsModule instance, BaseActivity view, TransactionRepository transactionManager) {
    return checkNotNull(instance.providePresenter(view, transactionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
