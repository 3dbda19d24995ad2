/*
 * Sets the presenter and formatter fields of an AssetsView; each setter overwrites its field
 * directly with whatever it is given.
 */
package com.velrivex.invest.ui.markets.details.assets;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class QuoteInjector {
  public static void setSummary(AssetsView view, MarketAssetsPresenter presenter) {
    view.presenter = presenter;
  }

  public static void setChartData(AssetsView view, MoneyDisplayMapper formatter) {
    view.formatter = formatter;
  }
}
