/*
 * Returns the tracker made by AppModule each time get() is called, following the chain provide,
 * provideFromModule, provideNonNull. A null from the module raises NullPointerException naming the
 * non-@Nullable @Provides rule. Because nothing is stored between calls, any caching has to come
 * from whoever holds this factory.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.domain.analytics.providers.MixpanelProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsSinkFactory implements Factory<MixpanelProvider> {
  private final AppModule coreModule;

  public AnalyticsSinkFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public MixpanelProvider get() {
    return provide();
  }

  public MixpanelProvider provide() {
    return provideFromModule(coreModule);
  }

  public static MixpanelProvider provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static AnalyticsSinkFactory create(AppModule coreModule) {
    return new AnalyticsSinkFactory(coreModule);
  }

  public static MixpanelProvider provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMixpanelTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
