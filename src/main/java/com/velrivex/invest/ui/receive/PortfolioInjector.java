/*
 * Writes a ReceivePresenter straight into a ReceiveAddressSheet's presenter field.
 */
package com.velrivex.invest.ui.receive;

public final class PortfolioInjector {
  public static void setPresenter(ReceiveAddressSheet instance, ReceivePresenter presenter) {
    instance.presenter = presenter;
  }
}
