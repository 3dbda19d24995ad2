/*
 * Returns the Moshi instance from AppModule.provideMoshi on each get() and throws
 * NullPointerException with a fixed message if the module returns null. The instance methods only
 * forward to the static provideNonNull, and nothing is cached here.
 */
package com.velrivex.invest.di.module;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
  private final AppModule coreModule;

  public MoshiFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public Moshi get() {
    return provide();
  }

  public Moshi provide() {
    return provideFromModule(coreModule);
  }

  public static Moshi provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static MoshiFactory create(AppModule coreModule) {
    return new MoshiFactory(coreModule);
  }

  public static Moshi provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
