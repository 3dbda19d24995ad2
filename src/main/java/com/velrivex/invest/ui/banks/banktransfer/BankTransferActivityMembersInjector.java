/*
 * Sets fields on BankTransferActivity directly: injectPresenter stores the presenter, and
 * injectRepository stores a MoneyDisplayMapper in formatter. Neither checks for null.
 */
package com.velrivex.invest.ui.banks.banktransfer;

import com.velrivex.invest.format.MoneyDisplayMapper;

public final class BankTransferActivityMembersInjector {
  public static void injectPresenter(
      BankTransferActivity instance,
      BankTransferPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRepository(
      BankTransferActivity instance,
      MoneyDisplayMapper formatter) {
    instance.formatter = formatter;
  }
}
