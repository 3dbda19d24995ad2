package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerEffects;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.onboarding.address.AddressFormPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AddressFormPresenter on every get(). Nothing is cached here.
 */
public final class ReviewPresenterFactory implements Factory<AddressFormPresenter> {
  private OnboardingPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerEffects> customerEffectsProvider;

  @Override
  public AddressFormPresenter get() {
    return createReviewPresenter();
  }

  public AddressFormPresenter createReviewPresenter() {
    return provideWithProviders(module, activityProvider, customerEffectsProvider);
  }

  /**
   * Calls get() once on each provider, activity first, before delegating.
   */
  public static AddressFormPresenter provideWithProviders(
      OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerEffects> customerEffectsProvider) {
    return provideReviewPresenter(module, activityProvider.get(), customerEffectsProvider.get());
  }

  /**
   * Used directly by OnboardingComponent. A null from provideL2Presenter raises
   * NullPointerException here.
   */
  public static AddressFormPresenter provideReviewPresenter(
      OnboardingPresenterFactory instance, BaseActivity baseActivity, CustomerEffects customerEffects) {
    return checkNotNull(instance.provideL2Presenter(baseActivity, customerEffects), "Cannot return null from a non-@Nullable @Provides method");
  }
}
