/*
 * Writes the given LimitsViewModel straight into the activity's presenter field.
 */
package com.velrivex.invest.ui.settings.limits;

public final class LimitsActivityInjector {
  public static void injectPresenter(LimitsActivity instance, LimitsViewModel presenter) {
    instance.presenter = presenter;
  }
}
