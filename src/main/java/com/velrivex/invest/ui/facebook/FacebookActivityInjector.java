/*
 * Writes a FacebookAuthPresenter directly into a FacebookAuthActivity's presenter field.
 */
package com.velrivex.invest.ui.facebook;

public final class FacebookActivityInjector {
  public static void setFacebookPresenter(FacebookAuthActivity instance,
      FacebookAuthPresenter presenter) {
    instance.presenter = presenter;
  }
}
