/*
 * Stores the edit presenter directly in the activity's presenter field, replacing any prior value.
 */
package com.velrivex.invest.ui.markets.edit;

public final class MarketsEditInjector {
  public static void setPresenter(MarketsEditActivity activity, MarketsEditPresenter presenter) {
    activity.presenter = presenter;
  }
}
