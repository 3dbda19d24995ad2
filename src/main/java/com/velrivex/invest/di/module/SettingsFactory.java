/*
 * Returns the PairCallback that AppModule.provideErrorListener supplies, asking the module again
 * on each get() and throwing NullPointerException with a fixed message when it gets null. create
 * and the constructor only store the module, and the module call happens through provideNonNull.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.PairCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<PairCallback> {
  private final AppModule coreModule;

  public SettingsFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public PairCallback get() {
    return provide();
  }

  public PairCallback provide() {
    return provideFromModule(coreModule);
  }

  public static PairCallback provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static SettingsFactory create(AppModule coreModule) {
    return new SettingsFactory(coreModule);
  }

  public static PairCallback provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideErrorListener(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
