/*
 * Produces a CurrencyLocalStore from the StoreFactory module's createCurrencyStore. The factory
 * holds only the module, and every get reaches it through the static provideInstance and provide
 * chain.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.currency.source.CurrencyLocalStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FundProvider implements Factory<CurrencyLocalStore> {
  private final StoreFactory module;

  public FundProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public CurrencyLocalStore get() {
    return provideInstance(module);
  }

  public static CurrencyLocalStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static FundProvider create(StoreFactory module) {
    return new FundProvider(module);
  }

  public static CurrencyLocalStore provide(StoreFactory instance) {
    // When the module returns null, this throws a NullPointerException with this message instead.
    return Preconditions.checkNotNull(instance.createCurrencyStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
