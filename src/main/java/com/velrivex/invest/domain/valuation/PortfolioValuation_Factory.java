/*
 * Builds PortfolioValuation for dependency injection from three providers. create() wraps them in
 * a factory for the graph, and the static provideInstance builds an instance straight from
 * providers without one.
 */
package com.velrivex.invest.domain.valuation;

import com.velrivex.invest.domain.balance.BalanceStreams;
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import com.velrivex.invest.domain.portfolio2.PortfolioValuation;
import com.velrivex.invest.domain.rates.source.RateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for PortfolioValuation. get() builds a new instance on every call.
 */
public final class PortfolioValuation_Factory implements Factory<PortfolioValuation> {
  /**
   * The providers are stored rather than their values, so each get() asks them again; whether that
   * yields new or shared objects depends on each provider's own scope.
   */
  private final Provider<CurrencyLocalStore> currencyStoreProvider;

  private final Provider<RateStore> rateStoreProvider;

  private final Provider<BalanceStreams> balanceManagerProvider;

  public PortfolioValuation_Factory(Provider<CurrencyLocalStore> currencyStoreProvider,
      Provider<RateStore> rateStoreProvider,
      Provider<BalanceStreams> balanceManagerProvider) {
    this.currencyStoreProvider = currencyStoreProvider;
    this.rateStoreProvider = rateStoreProvider;
    this.balanceManagerProvider = balanceManagerProvider;
  }

  @Override
  public PortfolioValuation get() {
    return provideInstance(currencyStoreProvider, rateStoreProvider, balanceManagerProvider);
  }

  public static PortfolioValuation provideInstance(Provider<CurrencyLocalStore> currencyStoreProvider,
      Provider<RateStore> rateStoreProvider,
      Provider<BalanceStreams> balanceManagerProvider) {
    // Arguments follow PortfolioValuation's constructor order: currency store, rate store, then
    // balance streams; since the three types differ, swapping two would not compile.
    return new PortfolioValuation(currencyStoreProvider.get(), rateStoreProvider.get(), balanceManagerProvider.get());
  }

  public static PortfolioValuation_Factory create(Provider<CurrencyLocalStore> currencyStoreProvider,
      Provider<RateStore> rateStoreProvider,
      Provider<BalanceStreams> balanceManagerProvider) {
    return new PortfolioValuation_Factory(currencyStoreProvider, rateStoreProvider, balanceManagerProvider);
  }
}
