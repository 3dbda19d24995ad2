/*
 * Supplies a LimitStore by calling createLimitStore on the StoreFactory module. Its type is one of
 * the four inputs DashboardProvider resolves before calling createDataStore.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.limits.store.LimitStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MarketProvider implements Factory<LimitStore> {
  private final StoreFactory module;

  public MarketProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public LimitStore get() {
    return provideInstance(module);
  }

  public static LimitStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static MarketProvider create(StoreFactory module) {
    return new MarketProvider(module);
  }

  public static LimitStore provide(StoreFactory instance) {
    // A null LimitStore is stopped here with a NullPointerException and this message.
    return Preconditions.checkNotNull(instance.createLimitStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
