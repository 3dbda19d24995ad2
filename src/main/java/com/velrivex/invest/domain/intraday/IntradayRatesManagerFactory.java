/*
 * Produces IntradayRatesManager instances from three providers: an intraday rate API, a rate cache
 * and a session store. Every get() or provide() call pulls one value from each provider and
 * constructs a new manager, so the factory holds no instance of its own. create builds the
 * factory, and provideInstance builds a manager without one.
 */
package com.velrivex.invest.domain.intraday;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IntradayRatesManagerFactory implements Factory {
  private final Provider<com.velrivex.invest.domain.rates.api.IntradayRateApi> intradayRateApiProvider;

  private final Provider<com.velrivex.invest.domain.rates.api.RateCache> rateCacheProvider;

  private final Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider;

  /**
   * The three provider types differ, so a misordered argument fails to compile; no null checks are
   * made here.
   */
  public IntradayRatesManagerFactory(Provider<com.velrivex.invest.domain.rates.api.IntradayRateApi> intradayRateApiProvider,
      Provider<com.velrivex.invest.domain.rates.api.RateCache> rateCacheProvider, Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider) {
    this.intradayRateApiProvider = intradayRateApiProvider;
    this.rateCacheProvider = rateCacheProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public IntradayRatesManager provide() {
    return provideInstance(intradayRateApiProvider, rateCacheProvider, sessionStoreProvider);
  }

  public static IntradayRatesManager provideInstance(
      Provider<com.velrivex.invest.domain.rates.api.IntradayRateApi> intradayRateApiProvider,
      Provider<com.velrivex.invest.domain.rates.api.RateCache> rateCacheProvider, Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider) {
    // Arguments resolve left to right, so the rate API provider is asked first; if a later
    // provider throws, that API value has already been obtained but no manager is returned.
    return new IntradayRatesManager(intradayRateApiProvider.get(), rateCacheProvider.get(), sessionStoreProvider.get());
  }

  public static IntradayRatesManagerFactory create(
      Provider<com.velrivex.invest.domain.rates.api.IntradayRateApi> intradayRateApiProvider,
      Provider<com.velrivex.invest.domain.rates.api.RateCache> rateCacheProvider, Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider) {
    return new IntradayRatesManagerFactory(intradayRateApiProvider, rateCacheProvider, sessionStoreProvider);
  }
}
