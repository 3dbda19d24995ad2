/*
 * Writes a supplied presenter into a MarketsView's presenter field, unchecked.
 */
package com.velrivex.invest.ui.markets;

public final class MarketsInjector {
  public static void injectPresenter(MarketsView instance, MarketsListPresenter presenter) {
    instance.presenter = presenter;
  }
}
