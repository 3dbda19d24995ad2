/*
 * Writes an MfaPresenter straight into an MfaView2's presenter field.
 */
package com.velrivex.invest.ui.mfa;

public final class DashboardInjector {
  public static void setPresenter(MfaView2 instance, MfaPresenter presenter) {
    instance.presenter = presenter;
  }
}
