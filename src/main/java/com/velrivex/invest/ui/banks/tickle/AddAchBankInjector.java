/*
 * Assigns a given AddAchBankPresenter straight to the activity's presenter field.
 */
package com.velrivex.invest.ui.banks.tickle;

public final class AddAchBankInjector {
  public static void injectPresenter(AddAchBankActivity instance,
      AddAchBankPresenter presenter) {
    instance.presenter = presenter;
  }
}
