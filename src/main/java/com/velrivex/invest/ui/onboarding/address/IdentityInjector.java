package com.velrivex.invest.ui.onboarding.address;

/**
 * Presenter dependency injection on the view
 */
public final class IdentityInjector {

  /**
   * Writes the presenter straight into the view's field, so that field must stay reachable from
   * this class.
   */
  public static void injectDependency(AddressFormView instance, OnboardingViewModel value) {
    instance.presenter = value;
  }
}
