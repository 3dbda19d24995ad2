/*
 * Assigns a presenter straight to a CollectionInterstitialActivity's field, replacing any earlier
 * one.
 */
package com.velrivex.invest.ui.collections.interstitial;

public final class CollectionInterstitialInjector {
  public static void injectPresenter(final CollectionInterstitialActivity target,
      final CollectionInterstitialPresenter presenter) {
    target.presenter = presenter;
  }
}
