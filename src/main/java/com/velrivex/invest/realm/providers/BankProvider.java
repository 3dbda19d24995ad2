/*
 * Supplies a BankAccountRepository by delegating to the StoreFactory module's createBankStore.
 * create and the constructor give the same result, and every get call goes through provideInstance
 * to provide.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.banks.BankAccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BankProvider implements Factory<BankAccountRepository> {
  private final StoreFactory module;

  public BankProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public BankAccountRepository get() {
    return provideInstance(module);
  }

  public static BankAccountRepository provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static BankProvider create(StoreFactory module) {
    return new BankProvider(module);
  }

  public static BankAccountRepository provide(StoreFactory instance) {
    // Any null result from the module is turned into a NullPointerException with this message at
    // the point of provision.
    return Preconditions.checkNotNull(instance.createBankStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
