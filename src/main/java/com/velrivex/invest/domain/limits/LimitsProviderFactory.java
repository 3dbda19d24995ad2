/*
 * Builds a new LimitsProvider from a single LimitStore provider each time get() or provide() is
 * called; create and provideInstance offer the same steps statically, and nothing is cached.
 */
package com.velrivex.invest.domain.limits;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LimitsProviderFactory implements Factory {
  private final Provider<com.velrivex.invest.domain.limits.store.LimitStore> limitStoreProvider;

  public LimitsProviderFactory(Provider<com.velrivex.invest.domain.limits.store.LimitStore> limitStoreProvider) {
    this.limitStoreProvider = limitStoreProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public LimitsProvider provide() {
    return provideInstance(limitStoreProvider);
  }

  public static LimitsProvider provideInstance(Provider<com.velrivex.invest.domain.limits.store.LimitStore> limitStoreProvider) {
    // A fresh LimitsProvider is constructed on each call, even when the store provider returns the
    // same store.
    return new LimitsProvider(limitStoreProvider.get());
  }

  public static LimitsProviderFactory create(
      Provider<com.velrivex.invest.domain.limits.store.LimitStore> limitStoreProvider) {
    return new LimitsProviderFactory(limitStoreProvider);
  }
}
