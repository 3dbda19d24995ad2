/*
 * Asks AppModule for its tracker through provideNonNull on every get() and throws
 * NullPointerException if the answer is null. The instance methods only forward to the static
 * ones, so create(module).get() and provideNonNull(module) run the same checked call, and neither
 * caches it.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.analytics.providers.AdjustProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsTrackerFactory implements Factory<AdjustProvider> {
  private final AppModule coreModule;

  public AnalyticsTrackerFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public AdjustProvider get() {
    return provide();
  }

  public AdjustProvider provide() {
    return provideFromModule(coreModule);
  }

  public static AdjustProvider provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static AnalyticsTrackerFactory create(AppModule coreModule) {
    return new AnalyticsTrackerFactory(coreModule);
  }

  public static AdjustProvider provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAdjustTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
