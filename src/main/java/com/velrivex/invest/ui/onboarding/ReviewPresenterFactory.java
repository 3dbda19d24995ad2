/*
 * Produces the address-step OnboardingViewModel, the one in the address package, from
 * OnboardingPresenterFactory.provideL2Presenter, given the activity and a CustomerManager. get()
 * resolves both providers and passes them to the static provideReviewPresenter.
 * OnboardingComponent calls that static method directly when injecting AddressFormView.
 */
package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.onboarding.address.OnboardingViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReviewPresenterFactory implements Factory<OnboardingViewModel> {
  private OnboardingPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerManager> customerEffectsProvider;

  public ReviewPresenterFactory(OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerEffectsProvider = customerEffectsProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return createReviewPresenter();
  }

  public OnboardingViewModel createReviewPresenter() {
    return provideWithProviders(module, activityProvider, customerEffectsProvider);
  }

  /**
   * Each call resolves both providers again, so nothing is reused between calls to get().
   */
  public static OnboardingViewModel provideWithProviders(
      OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider) {
    return provideReviewPresenter(module, activityProvider.get(), customerEffectsProvider.get());
  }

  /**
   * Fails with a NullPointerException and the given message if provideL2Presenter returns null,
   * rather than letting a null reach the view.
   */
  public static OnboardingViewModel provideReviewPresenter(
      OnboardingPresenterFactory instance, BaseActivity baseActivity, CustomerManager customerEffects) {
    return checkNotNull(instance.provideL2Presenter(baseActivity, customerEffects), "Cannot return null from a non-@Nullable @Provides method");
  }
}
