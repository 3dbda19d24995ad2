/*
 * Static setters that write the detail presenter and the MoneyDisplayMapper formatter straight
 * into a TransactionDetailActivity's fields, with no null checks.
 */
package com.velrivex.invest.ui.transactions.detail;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class TransactionDetailActivityInjector {
  public static void injectPresenter(TransactionDetailActivity instance, TransactionDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectStatus(TransactionDetailActivity instance, MoneyDisplayMapper formatter) {
    instance.formatter = formatter;
  }
}
