/*
 * Produces the PhoneVerificationPresenter for the phone verification step by calling
 * OnboardingPresenterFactory.providePhoneVerificationPresenter with the activity and a
 * CustomerManager. get() resolves both providers and passes them to the static
 * provideSummaryPresenter. OnboardingComponent calls that static method directly when injecting
 * PhoneVerificationView.
 */
package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.onboarding.action.PhoneVerificationPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SummaryPresenterFactory implements Factory<PhoneVerificationPresenter> {
  private OnboardingPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerManager> customerEffectsProvider;

  public SummaryPresenterFactory(OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerEffectsProvider = customerEffectsProvider;
  }

  @Override
  public PhoneVerificationPresenter get() {
    return createSummaryPresenter();
  }

  public PhoneVerificationPresenter createSummaryPresenter() {
    return provideWithProviders(module, activityProvider, customerEffectsProvider);
  }

  /**
   * Fetches both providers anew on each call; nothing is held between calls, so whether presenters
   * are reused is up to the module.
   */
  public static PhoneVerificationPresenter provideWithProviders(
      OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider) {
    return provideSummaryPresenter(module, activityProvider.get(), customerEffectsProvider.get());
  }

  public static PhoneVerificationPresenter provideSummaryPresenter(
      OnboardingPresenterFactory instance, BaseActivity activity, CustomerManager effects) {
    // A null from the module is turned into a NullPointerException with this message instead of
    // being returned.
    return checkNotNull(instance.providePhoneVerificationPresenter(activity, effects), "Cannot return null from a non-@Nullable @Provides method");
  }
}
