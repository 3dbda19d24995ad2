/*
 * Sets the view's presenter field; EmailVerificationComponent calls it during inject.
 */
package com.velrivex.invest.ui.onboarding.email;

public final class EmailVerificationViewInjector {

  public static void injectVerifier(EmailVerificationView view, EmailVerificationPresenter value) {
    view.presenter = value;
  }
}
