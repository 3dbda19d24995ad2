/*
 * Creates PerformSpendProcessor instances from a session store provider and an OnChainService
 * provider; OnChainService needs no import because it is in this same package. Each get() or
 * provide() call obtains both values and constructs a new processor, with no caching.
 */
package com.velrivex.invest.domain.spend;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PerformSpendProcessorFactory implements Factory {
  private final Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider;

  private final Provider<OnChainService> onChainServiceProvider;

  public PerformSpendProcessorFactory(Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<OnChainService> onChainServiceProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.onChainServiceProvider = onChainServiceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public PerformSpendProcessor provide() {
    return provideInstance(sessionStoreProvider, onChainServiceProvider);
  }

  public static PerformSpendProcessor provideInstance(
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<OnChainService> onChainServiceProvider) {
    // The session store provider is asked before the on-chain service provider, and a failure in
    // either one stops the processor from being built.
    return new PerformSpendProcessor(sessionStoreProvider.get(), onChainServiceProvider.get());
  }

  public static PerformSpendProcessorFactory create(
      Provider<com.velrivex.invest.domain.auth.session.SessionStore> sessionStoreProvider,
      Provider<OnChainService> onChainServiceProvider) {
    return new PerformSpendProcessorFactory(sessionStoreProvider, onChainServiceProvider);
  }
}
