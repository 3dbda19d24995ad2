/*
 * Sets the presenter and formatter fields of a HistoricalChartView, overwriting whatever each
 * field held before.
 */
package com.velrivex.invest.ui.markets.details.summary;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class TradeInjector {
  public static void setSummary(HistoricalChartView view, MarketSummaryPresenter presenter) {
    view.presenter = presenter;
  }

  public static void setChartData(HistoricalChartView view, MoneyDisplayMapper formatter) {
    view.formatter = formatter;
  }
}
