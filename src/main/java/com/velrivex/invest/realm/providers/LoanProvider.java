/*
 * Yields an IdentityStore from the StoreFactory module's createIntradayStore counterpart,
 * createIdentityStore. Its type is one of the inputs DashboardProvider resolves before building
 * its PortfolioCallback.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.identity.service.IdentityStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoanProvider implements Factory<IdentityStore> {
  private final StoreFactory module;

  public LoanProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public IdentityStore get() {
    return provideInstance(module);
  }

  public static IdentityStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static LoanProvider create(StoreFactory module) {
    return new LoanProvider(module);
  }

  public static IdentityStore provide(StoreFactory instance) {
    // If createIdentityStore returns null, this throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.createIdentityStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
