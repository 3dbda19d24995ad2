/*
 * Creates AddEmailPresenter instances through AddEmailModule.providePresenter in two ways. get
 * resolves them lazily from providers, and the static helper that DaggerAddEmailComponent calls
 * builds them directly from an activity and an IdentityManager. Neither path caches: each call
 * asks the module for a new presenter and throws a NullPointerException if it returns null.
 */
package com.velrivex.invest.ui.profile.email.add;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.velrivex.invest.domain.identity.IdentityManager;
import com.velrivex.invest.ui.BaseActivity;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<AddEmailPresenter> {
  private AddEmailModule module;

  private Provider<BaseActivity> viewProvider;

  private Provider<IdentityManager> useCaseProvider;

  public PresenterFactory(AddEmailModule module, Provider<BaseActivity> viewProvider, Provider<IdentityManager> useCaseProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public AddEmailPresenter get() {
    return createPresenter();
  }

  public AddEmailPresenter createPresenter() {
    return providePresenter(module, viewProvider, useCaseProvider);
  }

  public static AddEmailPresenter providePresenter(AddEmailModule module,
      Provider<BaseActivity> viewProvider, Provider<IdentityManager> useCaseProvider) {
    // Resolves both providers at call time, so each call reads their current values.
    return providePresenterInstance(module, viewProvider.get(), useCaseProvider.get());
  }

  public static AddEmailPresenter providePresenterInstance(AddEmailModule module,
      BaseActivity view, IdentityManager useCase) {
    return Preconditions.checkNotNull(module.providePresenter(view, useCase), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
