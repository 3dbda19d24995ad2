package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerEffects;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.onboarding.profile.ProfilePresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ProfilePresenter on every get(). Nothing is cached here.
 */
public final class StepPresenterFactory implements Factory<ProfilePresenter> {
  private OnboardingPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerEffects> customerEffectsProvider;

  private Provider<SessionController> sessionControllerProvider;

  @Override
  public ProfilePresenter get() {
    return createStepPresenter();
  }

  public ProfilePresenter createStepPresenter() {
    return provideWithProviders(module, activityProvider, customerEffectsProvider, sessionControllerProvider);
  }

  /**
   * Calls get() once on each provider, in argument order, before delegating.
   */
  public static ProfilePresenter provideWithProviders(
      OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerEffects> customerEffectsProvider, Provider<SessionController> sessionControllerProvider) {
    return provideStepPresenter(module, activityProvider.get(), customerEffectsProvider.get(), sessionControllerProvider.get());
  }

  /**
   * Used directly by OnboardingComponent with resolved instances. A null from provideL1Presenter
   * raises NullPointerException here.
   */
  public static ProfilePresenter provideStepPresenter(
      OnboardingPresenterFactory instance, BaseActivity activity, CustomerEffects effects, SessionController controller) {
    return checkNotNull(instance.provideL1Presenter(activity, effects, controller), "Cannot return null from a non-@Nullable @Provides method");
  }
}
