/*
 * Builds BalanceStreams instances on demand for dependency injection. The constructor or create()
 * keeps seven providers without calling them. get() forwards them to newInstance(), which calls
 * get() on each in parameter order and passes the seven results straight to the BalanceStreams
 * constructor. Every get() therefore constructs a new BalanceStreams, while whether its
 * collaborators are shared depends on what each provider returns.
 */
package com.velrivex.invest.domain.balance;

import com.velrivex.invest.domain.analytics.AnalyticsManager;
import com.velrivex.invest.domain.auth.session.SessionStore;
import com.velrivex.invest.domain.balances.source.BalanceRepository;
import com.velrivex.invest.domain.balances.source.BalanceStreamSource;
import com.velrivex.invest.domain.currency.CurrencyRepository;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.rates.source.RateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LedgerFactory implements Factory<BalanceStreams> {
  private final Provider<AnalyticsManager> analyticsProvider;

  private final Provider<CurrencyLocalStore> fundProvider;

  private final Provider<RateStore> rateProvider;

  private final Provider<SessionStore> accountProvider;

  private final Provider<BalanceStreamSource> entryProvider;

  private final Provider<BalanceRepository> balanceProvider;

  /**
   * Holds a CurrencyRepository, a different type from the CurrencyLocalStore in fundProvider, and
   * both reach BalanceStreams as separate arguments.
   */
  private final Provider<CurrencyRepository> limitProvider;

  public LedgerFactory(Provider<AnalyticsManager> analyticsProvider,
      Provider<CurrencyLocalStore> fundProvider, Provider<RateStore> rateProvider,
      Provider<SessionStore> accountProvider, Provider<BalanceStreamSource> entryProvider,
      Provider<BalanceRepository> balanceProvider, Provider<CurrencyRepository> limitProvider) {
    this.analyticsProvider = analyticsProvider;
    this.fundProvider = fundProvider;
    this.rateProvider = rateProvider;
    this.accountProvider = accountProvider;
    this.entryProvider = entryProvider;
    this.balanceProvider = balanceProvider;
    this.limitProvider = limitProvider;
  }

  /**
   * Delegates to the static newInstance(), so the instance path and the static path build the
   * object the same way.
   */
  @Override
  public BalanceStreams get() {
    return newInstance(analyticsProvider, fundProvider, rateProvider, accountProvider, entryProvider, balanceProvider, limitProvider);
  }

  public static LedgerFactory create(Provider<AnalyticsManager> analyticsProvider,
      Provider<CurrencyLocalStore> fundProvider, Provider<RateStore> rateProvider,
      Provider<SessionStore> accountProvider, Provider<BalanceStreamSource> entryProvider,
      Provider<BalanceRepository> balanceProvider, Provider<CurrencyRepository> limitProvider) {
    return new LedgerFactory(analyticsProvider, fundProvider, rateProvider, accountProvider, entryProvider, balanceProvider, limitProvider);
  }

  /**
   * Can be used without a factory instance, but the caller must pass the providers in the order
   * shown, because that is the order in which they are handed to BalanceStreams.
   */
  public static BalanceStreams newInstance(Provider<AnalyticsManager> analyticsProvider,
      Provider<CurrencyLocalStore> fundProvider, Provider<RateStore> rateProvider,
      Provider<SessionStore> accountProvider, Provider<BalanceStreamSource> entryProvider,
      Provider<BalanceRepository> balanceProvider, Provider<CurrencyRepository> limitProvider) {
    // Arguments are evaluated left to right, so an exception from one provider leaves the later
    // ones unqueried and no BalanceStreams is returned.
    return new BalanceStreams(analyticsProvider.get(), fundProvider.get(), rateProvider.get(), accountProvider.get(), entryProvider.get(), balanceProvider.get(), limitProvider.get());
  }
}
