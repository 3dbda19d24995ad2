/*
 * Static setters that write a display mapper and a view model straight into a
 * MarketDetailActivity's settings and presenter fields, without null checks.
 */
package com.velrivex.invest.ui.markets.details;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class MarketDetailInjector {
  public static void injectHelper(MarketDetailActivity instance, MoneyDisplayMapper helper) {
    instance.settings = helper;
  }

  public static void injectPresenter(
      MarketDetailActivity instance, MarketDetailViewModel presenter) {
    instance.presenter = presenter;
  }
}
