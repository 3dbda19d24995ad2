/*
 * Writes a presenter straight into the view's presenter field, replacing any earlier one.
 */
package com.velrivex.invest.ui.markets.details.about;

public final class OverviewInjector {
  public static void setPresenter(OverviewView view, OverviewPresenter presenter) {
    view.presenter = presenter;
  }
}
