/*
 * Yields an AclStore from the StoreFactory module's createAclStore. Each get call routes through
 * provideInstance and provide, with no state besides the module.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.customers.AclStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomerProvider implements Factory<AclStore> {
  private final StoreFactory module;

  public CustomerProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public AclStore get() {
    return provideInstance(module);
  }

  public static AclStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static CustomerProvider create(StoreFactory module) {
    return new CustomerProvider(module);
  }

  public static AclStore provide(StoreFactory instance) {
    // A null from createAclStore raises a NullPointerException with this message here.
    return Preconditions.checkNotNull(instance.createAclStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
