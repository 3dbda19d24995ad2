/*
 * Stores a given LinkBankPresenter in the link-bank activity's presenter field, as the final step
 * of its injection.
 */
package com.velrivex.invest.ui.banks.plaid;

public final class LinkBankActivityInjector {
  public static void injectLinkBank(LinkBankActivity instance, LinkBankPresenter link) {
    instance.presenter = link;
  }
}
