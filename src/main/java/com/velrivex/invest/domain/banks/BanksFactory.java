/*
 * Supplies BankEpics to dependency injection. The five providers are captured at construction and
 * resolved only when get() runs, through the static newInstance(), which passes each resolved
 * value to the BankEpics constructor in parameter order. Each get() call constructs a separate
 * BankEpics.
 */
package com.velrivex.invest.domain.banks;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.order.service.RecurringOrderService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BanksFactory implements Factory<BankEpics> {
  private final Provider<BankService> bankProvider;

  private final Provider<BankAccountRepository> branchProvider;

  private final Provider<SessionStore> accountProvider;

  private final Provider<AnalyticsManager> analyticsProvider;

  private final Provider<RecurringOrderService> ratesProvider;

  /**
   * Storing the providers rather than their values defers every lookup until a BankEpics is
   * actually requested.
   */
  public BanksFactory(Provider<BankService> bankProvider,
      Provider<BankAccountRepository> branchProvider, Provider<SessionStore> accountProvider,
      Provider<AnalyticsManager> analyticsProvider, Provider<RecurringOrderService> ratesProvider) {
    this.bankProvider = bankProvider;
    this.branchProvider = branchProvider;
    this.accountProvider = accountProvider;
    this.analyticsProvider = analyticsProvider;
    this.ratesProvider = ratesProvider;
  }

  @Override
  public BankEpics get() {
    return newInstance(bankProvider, branchProvider, accountProvider, analyticsProvider, ratesProvider);
  }

  /**
   * Same effect as calling the constructor, and its parameter order matches both the constructor
   * and newInstance().
   */
  public static BanksFactory create(Provider<BankService> bankProvider,
      Provider<BankAccountRepository> branchProvider, Provider<SessionStore> accountProvider,
      Provider<AnalyticsManager> analyticsProvider, Provider<RecurringOrderService> ratesProvider) {
    return new BanksFactory(bankProvider, branchProvider, accountProvider, analyticsProvider, ratesProvider);
  }

  public static BankEpics newInstance(Provider<BankService> bankProvider,
      Provider<BankAccountRepository> branchProvider, Provider<SessionStore> accountProvider,
      Provider<AnalyticsManager> analyticsProvider, Provider<RecurringOrderService> ratesProvider) {
    // Providers are queried left to right, and a failure in any of them reaches the caller with no
    // BankEpics created.
    return new BankEpics(bankProvider.get(), branchProvider.get(), accountProvider.get(), analyticsProvider.get(), ratesProvider.get());
  }
}
