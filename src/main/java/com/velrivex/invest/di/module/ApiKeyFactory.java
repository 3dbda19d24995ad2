/*
 * Returns ActivityHolder.getTag() on each get(). Unlike the other factories here, provideNonNull
 * applies no null check, so a null tag is returned as is; DaggerAppComponent caches the value with
 * DoubleCheck.
 */
package com.velrivex.invest.di.module;

import dagger.internal.Factory;

public final class ApiKeyFactory implements Factory<String> {
  private final ActivityHolder viewModule;

  public ApiKeyFactory(ActivityHolder viewModule) {
    this.viewModule = viewModule;
  }

  @Override
  public String get() {
    return provide();
  }

  public String provide() {
    return provideFromModule(viewModule);
  }

  public static String provideFromModule(ActivityHolder instance) {
    return provideNonNull(instance);
  }

  public static ApiKeyFactory create(ActivityHolder viewModule) {
    return new ApiKeyFactory(viewModule);
  }

  public static String provideNonNull(ActivityHolder instance) {
    return instance.getTag();
  }
}
