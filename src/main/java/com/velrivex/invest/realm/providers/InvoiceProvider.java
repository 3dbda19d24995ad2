/*
 * Supplies a ChartCache by calling createHistoricalStore on the wrapped StoreFactory. get forwards
 * to provideInstance and then to provide, which repeats the module call on each request.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.chart.remote.ChartCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InvoiceProvider implements Factory<ChartCache> {
  private final StoreFactory module;

  public InvoiceProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public ChartCache get() {
    return provideInstance(module);
  }

  public static ChartCache provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static InvoiceProvider create(StoreFactory module) {
    return new InvoiceProvider(module);
  }

  public static ChartCache provide(StoreFactory instance) {
    // A null ChartCache becomes a NullPointerException with this message at this point.
    return Preconditions.checkNotNull(instance.createHistoricalStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
