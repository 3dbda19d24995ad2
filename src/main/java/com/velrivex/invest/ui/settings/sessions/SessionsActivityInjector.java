/*
 * Assigns the given SessionsPresenter straight into the activity's presenter field.
 */
package com.velrivex.invest.ui.settings.sessions;

public final class SessionsActivityInjector {
  public static void injectPresenter(SessionsActivity instance, SessionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
