/*
 * Assigns the given presenter to an UpcomingTransactionCardView's presenter field, overwriting
 * what was there before.
 */
package com.velrivex.invest.ui.portfolio.cards;

public final class CardsTwoInjector {
  public static void injectPresenter(UpcomingTransactionCardView instance,
      UpcomingTransactionCardPresenter presenter) {
    instance.presenter = presenter;
  }
}
