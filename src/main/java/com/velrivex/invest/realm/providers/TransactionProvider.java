/*
 * Provides a TransactionStore from the StoreFactory module's createTransactionStore. The
 * constructor and create both just store the module, and each get call goes through
 * provideInstance and provide to reach it.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.transactions.repository.TransactionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TransactionProvider implements Factory<TransactionStore> {
  private final StoreFactory module;

  public TransactionProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public TransactionStore get() {
    return provideInstance(module);
  }

  public static TransactionStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static TransactionProvider create(StoreFactory module) {
    return new TransactionProvider(module);
  }

  public static TransactionStore provide(StoreFactory instance) {
    // A null TransactionStore is turned into a NullPointerException carrying this message, so
    // consumers never receive null from this factory.
    return Preconditions.checkNotNull(instance.createTransactionStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
