/*
 * Hands out the OkHttpClient from AppModule.provideHttpClient on each get(), rejecting a null
 * result with NullPointerException. No client is stored here, so whether callers share one client
 * depends on the module or on a caching wrapper around this factory.
 */
package com.velrivex.invest.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule coreModule;

  public OkHttpClientFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public OkHttpClient get() {
    return provide();
  }

  public OkHttpClient provide() {
    return provideFromModule(coreModule);
  }

  public static OkHttpClient provideFromModule(AppModule instance) {
    return provideNonNull(instance);
  }

  public static OkHttpClientFactory create(AppModule coreModule) {
    return new OkHttpClientFactory(coreModule);
  }

  public static OkHttpClient provideNonNull(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
