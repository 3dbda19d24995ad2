/*
 * Supplies a PreferenceStore by calling the StoreFactory module's createConfigStore. get passes
 * the held module through provideInstance to provide, so each request calls the module again.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.model.api.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TickerProvider implements Factory<PreferenceStore> {
  private final StoreFactory module;

  public TickerProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public PreferenceStore get() {
    return provideInstance(module);
  }

  public static PreferenceStore provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static TickerProvider create(StoreFactory module) {
    return new TickerProvider(module);
  }

  public static PreferenceStore provide(StoreFactory instance) {
    // When createConfigStore returns null, this throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createConfigStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
