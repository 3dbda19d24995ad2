/*
 * Stores the given presenter straight into a RequestStatementsActivity's presenter field, null
 * included.
 */
package com.velrivex.invest.ui.taxes;

public final class TaxesActivityInjector {
  public static void injectPresenter(RequestStatementsActivity target, RequestStatementsPresenter presenter) {
target.presenter = presenter;

  }
}
