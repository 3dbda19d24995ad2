/*
 * Stores the given presenter in a WalletView's presenter field, replacing any earlier one.
 */
package com.velrivex.invest.ui.portfolio.summary;

public final class SummaryInjector {
  public static void injectPresenter(WalletView instance, WalletPresenter presenter) {
    instance.presenter = presenter;
  }
}
