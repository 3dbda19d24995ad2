/*
 * Writes a prebuilt presenter straight into the activity's presenter field, with no null check.
 */
package com.velrivex.invest.ui.settings.facebook;

public final class FacebookActivityInjector {
  public static void injectPresenter(FacebookActivity instance, FacebookPresenter presenter) {
    instance.presenter = presenter;
  }
}
