/*
 * Takes the activity held by an ActivityHolder and returns it as a BaseActivity, throwing
 * NullPointerException if the holder returns null. Every get() asks the holder again;
 * DaggerAppComponent wraps this factory in DoubleCheck so the holder is read only once per
 * component.
 */
package com.velrivex.invest.di.module;

import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainViewFactory implements Factory<BaseActivity> {
  private final ActivityHolder viewModule;

  public MainViewFactory(ActivityHolder viewModule) {
    this.viewModule = viewModule;
  }

  @Override
  public BaseActivity get() {
    return provide();
  }

  public BaseActivity provide() {
    return provideFromModule(viewModule);
  }

  public static BaseActivity provideFromModule(ActivityHolder instance) {
    return provideNonNull(instance);
  }

  public static MainViewFactory create(ActivityHolder viewModule) {
    return new MainViewFactory(viewModule);
  }

  public static BaseActivity provideNonNull(ActivityHolder instance) {
    return Preconditions.checkNotNull(
        instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
