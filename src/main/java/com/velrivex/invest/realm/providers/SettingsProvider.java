/*
 * Produces a PairCallback from the StoreFactory module's createSessionListener. The factory holds
 * only the module, and each get reaches it through provideInstance and provide.
 */
package com.velrivex.invest.realm.providers;

import com.velrivex.invest.domain.PairCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsProvider implements Factory<PairCallback> {
  private final StoreFactory module;

  public SettingsProvider(StoreFactory module) {
    this.module = module;
  }

  @Override
  public PairCallback get() {
    return provideInstance(module);
  }

  public static PairCallback provideInstance(StoreFactory module) {
    return provide(module);
  }

  public static SettingsProvider create(StoreFactory module) {
    return new SettingsProvider(module);
  }

  public static PairCallback provide(StoreFactory instance) {
    // Null from createSessionListener is rejected here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.createSessionListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
