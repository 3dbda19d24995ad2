/*
 * Builds the activity-level OnboardingViewModel through
 * OnboardingPresenterFactory.provideOnboardingPresenter, which takes five collaborators: the
 * activity, a CustomerAclGate, a CustomerManager, a SessionController and a
 * ScanReferenceProcessor. The instance path stores one provider per collaborator, resolves all
 * five in get() and passes them positionally to the static provideNavigator. OnboardingComponent
 * calls provideNavigator itself when injecting OnboardingActivity, feeding it values fetched from
 * AppComponent.
 */
package com.velrivex.invest.ui.onboarding;

import static dagger.internal.Preconditions.checkNotNull;

import com.velrivex.invest.domain.customers.CustomerAclGate;
import com.velrivex.invest.domain.customers.CustomerManager;
import com.velrivex.invest.domain.accounts.ScanReferenceProcessor;
import com.velrivex.invest.domain.auth2.SessionController;
import com.velrivex.invest.ui.BaseActivity;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavigatorFactory implements Factory<OnboardingViewModel> {
  private OnboardingPresenterFactory module;

  private Provider<BaseActivity> activityProvider;

  private Provider<CustomerAclGate> customerAclGateProvider;

  private Provider<CustomerManager> customerEffectsProvider;

  private Provider<SessionController> sessionControllerProvider;

  private Provider<ScanReferenceProcessor> scanReferenceProcessorProvider;

  public NavigatorFactory(OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerAclGate> customerAclGateProvider, Provider<CustomerManager> customerEffectsProvider, Provider<SessionController> sessionControllerProvider, Provider<ScanReferenceProcessor> scanReferenceProcessorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.customerAclGateProvider = customerAclGateProvider;
    this.customerEffectsProvider = customerEffectsProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.scanReferenceProcessorProvider = scanReferenceProcessorProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return createNavigator();
  }

  public OnboardingViewModel createNavigator() {
    return provideWithProviders(module, activityProvider, customerAclGateProvider, customerEffectsProvider, sessionControllerProvider, scanReferenceProcessorProvider);
  }

  /**
   * Resolves all five providers on every call, in parameter order, so each call asks the module
   * for a new view model, and a provider that throws stops construction before the module is
   * reached.
   */
  public static OnboardingViewModel provideWithProviders(
      OnboardingPresenterFactory module, Provider<BaseActivity> activityProvider, Provider<CustomerAclGate> customerAclGateProvider, Provider<CustomerManager> customerEffectsProvider, Provider<SessionController> sessionControllerProvider, Provider<ScanReferenceProcessor> scanReferenceProcessorProvider) {
    return provideNavigator(module, activityProvider.get(), customerAclGateProvider.get(), customerEffectsProvider.get(), sessionControllerProvider.get(), scanReferenceProcessorProvider.get());
  }

  public static OnboardingViewModel provideNavigator(
      OnboardingPresenterFactory instance, BaseActivity activity, CustomerAclGate aclGate, CustomerManager effects, SessionController controller, ScanReferenceProcessor scanner) {
    // checkNotNull turns a null from the module into a NullPointerException with this message, so
    // callers never receive a null view model.
    return checkNotNull(instance.provideOnboardingPresenter(activity, aclGate, effects, controller, scanner), "Cannot return null from a non-@Nullable @Provides method");
  }
}
