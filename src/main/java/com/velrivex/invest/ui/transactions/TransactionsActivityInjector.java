/*
 * Sets an AllTransactionsActivity's presenter and its MoneyDisplayMapper formatter by direct field
 * writes; the two calls are independent.
 */
package com.velrivex.invest.ui.transactions;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class TransactionsActivityInjector {
  public static void injectPresenter(AllTransactionsActivity target, AllTransactionsPresenter presenter) {
target.presenter = presenter;

  }
  public static void injectFilter(AllTransactionsActivity target, MoneyDisplayMapper filter) {
target.formatter = filter;

  }
}
