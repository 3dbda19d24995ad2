/*
 * Provides a CostBaseRepository by calling createPortfolioStore on the wrapped StoreFactory. The
 * static provide can also be called with a module directly, bypassing the factory instance.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.portfolio.repository.CostBaseRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TaxProvider implements Factory<CostBaseRepository> {
  private final StoreFactory module;

  public TaxProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public CostBaseRepository get() {
    return provideInstance(module);
  }

  public static CostBaseRepository provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static TaxProvider create(StoreFactory module) {
    return new TaxProvider(module);
  }

  public static CostBaseRepository provide(StoreFactory instance) {
    // A null CostBaseRepository fails fast here as a NullPointerException with this message,
    // rather than surfacing at first use.
    return Preconditions.checkNotNull(instance.createPortfolioStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
