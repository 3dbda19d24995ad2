/*
 * Supplies a BalanceRepository by asking the StoreFactory module for createBalanceStore. get,
 * provideInstance and provide form one chain, so every get call reaches the module again.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.balances.source.BalanceRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountProvider implements Factory<BalanceRepository> {
  private final StoreFactory module;

  public AccountProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public BalanceRepository get() {
    return provideInstance(module);
  }

  public static BalanceRepository provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static AccountProvider create(StoreFactory module) {
    return new AccountProvider(module);
  }

  public static BalanceRepository provide(StoreFactory instance) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // handing null to consumers.
    return Preconditions.checkNotNull(instance.createBalanceStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
