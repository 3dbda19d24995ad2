/*
 * Provides a CustomerStore by calling createCustomerStore on the wrapped StoreFactory. The static
 * provide can also be called directly with a module, skipping the factory instance entirely.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.customers.data.CustomerStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomerProfileProvider implements Factory<CustomerStore> {
  private final StoreFactory module;

  public CustomerProfileProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public CustomerStore get() {
    return provideInstance(module);
  }

  public static CustomerStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static CustomerProfileProvider create(StoreFactory module) {
    return new CustomerProfileProvider(module);
  }

  public static CustomerStore provide(StoreFactory instance) {
    // A null CustomerStore stops here with a NullPointerException carrying this message, rather
    // than failing later at its first use.
    return Preconditions.checkNotNull(instance.createCustomerStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
