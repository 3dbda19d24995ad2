/*
 * Supplies a RecurringOrderService by calling createOrderStore on the StoreFactory module. get,
 * provideInstance and provide form one pass-through chain, so every request calls the module
 * again.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.order.service.RecurringOrderService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportProvider implements Factory<RecurringOrderService> {
  private final StoreFactory module;

  public ReportProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public RecurringOrderService get() {
    return provideInstance(module);
  }

  public static RecurringOrderService provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static ReportProvider create(StoreFactory module) {
    return new ReportProvider(module);
  }

  public static RecurringOrderService provide(StoreFactory instance) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // returning the null service.
    return Preconditions.checkNotNull(instance.createOrderStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
