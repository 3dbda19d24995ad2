/*
 * Puts the given presenter into a CompleteProfileView's presenter field, replacing any earlier
 * value.
 */
package com.velrivex.invest.ui.portfolio.injection;

public final class PresenterInjector {
  public static void injectPresenter(CompleteProfileView instance, CompleteProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
