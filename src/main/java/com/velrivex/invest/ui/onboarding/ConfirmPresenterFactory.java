/*
 * Builds the TermsPresenter for the terms step by asking
 * OnboardingPresenterFactory.provideTermsPresenter for it. An instance holds the module and two
 * providers, and get() resolves the activity and CustomerManager from those providers before
 * handing them to the static provideConfirmPresenter, which rejects a null result.
 * OnboardingComponent skips the instance path and calls provideConfirmPresenter directly with
 * values it has already resolved.
 */
package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.onboarding.terms.TermsPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfirmPresenterFactory implements Factory<TermsPresenter> {
  private OnboardingPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerManager> customerEffectsProvider;

  public ConfirmPresenterFactory(OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerEffectsProvider = customerEffectsProvider;
  }

  @Override
  public TermsPresenter get() {
    return createConfirmPresenter();
  }

  public TermsPresenter createConfirmPresenter() {
    return provideWithProviders(module, activityProvider, customerEffectsProvider);
  }

  /**
   * Calls each provider once per invocation, so the module receives whatever the providers return
   * at that moment; nothing is held between calls.
   */
  public static TermsPresenter provideWithProviders(
      OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider) {
    return provideConfirmPresenter(module, activityProvider.get(), customerEffectsProvider.get());
  }

  public static TermsPresenter provideConfirmPresenter(
      OnboardingPresenterFactory instance, BaseActivity activity, CustomerManager effects) {
    return checkNotNull(instance.provideTermsPresenter(activity, effects), "Cannot return null from a non-@Nullable @Provides method");
  }
}
