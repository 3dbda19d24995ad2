/*
 * Returns the Android Context from AppModule.provideContext on each get(), with no caching, and
 * throws NullPointerException carrying a fixed message when the module returns null. The static
 * provideNonNull lets callers get the same checked value without creating a factory.
 */
package com.velrivex.invest.di.module;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule coreModule;

  public ContextFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public Context get() {
    return provide();
  }

  public Context provide() {
    return provideFromModule(coreModule);
  }

  public static Context provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static ContextFactory create(AppModule coreModule) {
    return new ContextFactory(coreModule);
  }

  public static Context provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
