/*
 * Produces the events-package OnboardingViewModel used by OnboardingView, through
 * OnboardingPresenterFactory.provideL1Presenter with the activity, a CustomerManager and a
 * SessionController. Its instance form resolves the three providers in get() and delegates to the
 * static provideStepPresenter, which null-checks the module's result. OnboardingComponent uses
 * only the static method, passing AppComponent's customer use case and app info as the last two
 * arguments.
 */
package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;
import com.velrivex.invest.ui.onboarding.events.OnboardingViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StepPresenterFactory implements Factory<OnboardingViewModel> {
  private OnboardingPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerManager> customerEffectsProvider;

  private Provider<SessionController> sessionControllerProvider;

  public StepPresenterFactory(OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider, Provider<SessionController> sessionControllerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerEffectsProvider = customerEffectsProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return createStepPresenter();
  }

  public OnboardingViewModel createStepPresenter() {
    return provideWithProviders(module, activityProvider, customerEffectsProvider, sessionControllerProvider);
  }

  /**
   * Resolves the three providers on each call, in the same order as provideStepPresenter's
   * parameters, so no value is reused between calls.
   */
  public static OnboardingViewModel provideWithProviders(
      OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerManager> customerEffectsProvider, Provider<SessionController> sessionControllerProvider) {
    return provideStepPresenter(module, activityProvider.get(), customerEffectsProvider.get(), sessionControllerProvider.get());
  }

  public static OnboardingViewModel provideStepPresenter(
      OnboardingPresenterFactory instance, BaseActivity activity, CustomerManager effects, SessionController controller) {
    // A null from provideL1Presenter becomes a NullPointerException with this message.
    return checkNotNull(instance.provideL1Presenter(activity, effects, controller), "Cannot return null from a non-@Nullable @Provides method");
  }
}
