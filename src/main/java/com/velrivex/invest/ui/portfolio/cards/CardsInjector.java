/*
 * Writes a given presenter straight into a TransactionCardView's presenter field, replacing any
 * earlier one.
 */
package com.velrivex.invest.ui.portfolio.cards;

public final class CardsInjector {
  public static void injectCards(TransactionCardView instance, TransactionCardViewPresenter presenter) {
    instance.presenter = presenter;
  }
}
