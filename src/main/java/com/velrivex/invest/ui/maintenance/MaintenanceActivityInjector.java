/*
 * Writes a supplied presenter into a maintenance-mode activity's presenter field, with no checks.
 */
package com.velrivex.invest.ui.maintenance;

public final class MaintenanceActivityInjector {
  public static void injectPresenter(
      MaintenanceModeActivity instance, MaintenanceModeActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
