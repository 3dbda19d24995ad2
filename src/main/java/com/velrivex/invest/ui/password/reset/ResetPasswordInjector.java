/*
 * Writes the given presenter into ResetPasswordActivity's presenter field, overwriting any earlier
 * value.
 */
package com.velrivex.invest.ui.password.reset;

public final class ResetPasswordInjector {
  public static void injectHelper(ResetPasswordActivity instance, ResetPasswordPresenter helper) {
    instance.presenter = helper;
  }
}
