package com.velrivex.invest.ui.onboarding.action;

/**
 * Presenter dependency injection on the view
 */
public final class VerificationInjector {

  /**
   * Writes the presenter straight into the view's field, so that field must stay reachable from
   * this class.
   */
  public static void injectDependency(PhoneVerificationView instance, PhoneVerificationPresenter value) {
    instance.presenter = value;
  }
}
