/*
 * Writes the presenter straight into the activity's presenter field, overwriting any earlier
 * value.
 */
package com.velrivex.invest.ui.profile.email;

public final class EmailDetailInjector {
  public static void injectPresenter(EmailDetailActivity instance,
      EmailIdentityPresenter presenter) {
    instance.presenter = presenter;
  }
}
