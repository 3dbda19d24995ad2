/*
 * Writes the given presenter straight into a ShareLinkInterstitialActivity's presenter field.
 */
package com.velrivex.invest.ui.portfolio.sharing;

public final class ShareLinkInjector {
  public static void setLink(ShareLinkInterstitialActivity instance, ShareLinkInterstitialPresenter link) {
    instance.presenter = link;
  }
}
