/*
 * Supplies the CrashReporter returned by AppModule.getCrashLogProvider on every get(), throwing
 * NullPointerException with a fixed message when that call returns null. The static provideNonNull
 * performs the same checked call without building a factory, and no value is kept between calls.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.analytics.providers.CrashReporter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsSourceFactory implements Factory<CrashReporter> {
  private final AppModule coreModule;

  public AnalyticsSourceFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public CrashReporter get() {
    return provide();
  }

  public CrashReporter provide() {
    return provideFromModule(coreModule);
  }

  public static CrashReporter provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static AnalyticsSourceFactory create(AppModule coreModule) {
    return new AnalyticsSourceFactory(coreModule);
  }

  public static CrashReporter provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getCrashLogProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
