/*
 * Sets the activity's presenter field; VerifyEmailComponent calls it last during injection.
 */
package com.velrivex.invest.ui.onboarding.email;

public final class VerifyEmailActivityInjector {

  public static void injectPresenter(VerifyEmailActivity instance, VerifyEmailPresenter value) {
    instance.presenter = value;
  }
}
