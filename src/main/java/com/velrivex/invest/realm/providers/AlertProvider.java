/*
 * Builds a StatsLocalStore on demand: get hands the stored StoreFactory to the static provide
 * path, which calls createStatsStore on each request.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.stats.store.StatsLocalStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlertProvider implements Factory<StatsLocalStore> {
  private final StoreFactory module;

  public AlertProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public StatsLocalStore get() {
    return provideInstance(module);
  }

  public static StatsLocalStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static AlertProvider create(StoreFactory module) {
    return new AlertProvider(module);
  }

  public static StatsLocalStore provide(StoreFactory instance) {
    // A null from createStatsStore fails here with a NullPointerException and this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.createStatsStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
