/*
 * Writes a supplied AddEmailPresenter directly into an AddEmailActivity's presenter field.
 */
package com.velrivex.invest.ui.profile.email.add;

public final class AddEmailActivityInjector {
  public static void injectPresenter(AddEmailActivity instance, AddEmailPresenter presenter) {
    instance.presenter = presenter;
  }
}
