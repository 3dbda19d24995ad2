/*
 * Hands out the tracker object that AppModule creates, on each get(): the call passes through
 * provide and provideFromModule to provideNonNull, which throws NullPointerException with a fixed
 * message if the module returns null. Nothing is cached here, so each get() asks the module again,
 * and the static methods give the same checked call without a factory instance.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.analytics.providers.FacebookProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsEventFactory implements Factory<FacebookProvider> {
  private final AppModule coreModule;

  public AnalyticsEventFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public FacebookProvider get() {
    return provide();
  }

  public FacebookProvider provide() {
    return provideFromModule(coreModule);
  }

  public static FacebookProvider provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static AnalyticsEventFactory create(AppModule coreModule) {
    return new AnalyticsEventFactory(coreModule);
  }

  public static FacebookProvider provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFacebookTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
