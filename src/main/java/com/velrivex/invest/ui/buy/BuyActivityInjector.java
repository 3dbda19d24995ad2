/*
 * Assigns the given presenter and MoneyDisplayMapper straight onto a BuyActivity's presenter and
 * formatter fields, with one static setter for each.
 */
package com.velrivex.invest.ui.buy;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class BuyActivityInjector {
  public static void injectPresenter(BuyActivity instance, BuyPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSettings(BuyActivity instance, MoneyDisplayMapper settings) {
    instance.formatter = settings;
  }
}
