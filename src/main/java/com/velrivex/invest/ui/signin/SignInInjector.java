/*
 * Writes the given SignInViewModel directly into SignInActivity's presenter field.
 */
package com.velrivex.invest.ui.signin;

public final class SignInInjector {
  public static void injectPresenter(SignInActivity instance, SignInViewModel presenter) {
    instance.presenter = presenter;
  }
}
