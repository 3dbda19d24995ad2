/*
 * Provides a CollectionRepository by calling createCollectionStore on the StoreFactory module. The
 * instance methods only forward the held module to the static provide, which does the work.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.collection.data.CollectionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DepositProvider implements Factory<CollectionRepository> {
  private final StoreFactory module;

  public DepositProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public CollectionRepository get() {
    return provideInstance(module);
  }

  public static CollectionRepository provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static DepositProvider create(StoreFactory module) {
    return new DepositProvider(module);
  }

  public static CollectionRepository provide(StoreFactory instance) {
    // A null CollectionRepository from the module throws a NullPointerException with this message
    // before any consumer sees it.
    return Preconditions.checkNotNull(instance.createCollectionStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
