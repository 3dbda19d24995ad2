/*
 * Assigns a given VerifyBankPresenter straight to the activity's presenter field.
 */
package com.velrivex.invest.ui.banks.tickle;

public final class VerifyBankInjector2 {
  public static void injectPresenter(VerifyBankActivity instance,
      VerifyBankPresenter presenter) {
    instance.presenter = presenter;
  }
}
