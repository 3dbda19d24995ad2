/*
 * Supplies a RateStore by calling the StoreFactory module's createRateStore. get, provideInstance
 * and provide pass the module straight through, so each request calls the module again.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.rates.source.RateStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExchangeProvider implements Factory<RateStore> {
  private final StoreFactory module;

  public ExchangeProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public RateStore get() {
    return provideInstance(module);
  }

  public static RateStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static ExchangeProvider create(StoreFactory module) {
    return new ExchangeProvider(module);
  }

  public static RateStore provide(StoreFactory instance) {
    // Null from createRateStore is rejected here as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createRateStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
