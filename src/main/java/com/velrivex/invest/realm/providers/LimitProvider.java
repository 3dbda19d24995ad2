/*
 * Provides a RateCache through the StoreFactory module's createIntradayStore. The factory keeps
 * only the module, and each get call reaches the module again through provide.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.rates.api.RateCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LimitProvider implements Factory<RateCache> {
  private final StoreFactory module;

  public LimitProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public RateCache get() {
    return provideInstance(module);
  }

  public static RateCache provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static LimitProvider create(StoreFactory module) {
    return new LimitProvider(module);
  }

  public static RateCache provide(StoreFactory instance) {
    // A null result from createIntradayStore is turned into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.createIntradayStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
