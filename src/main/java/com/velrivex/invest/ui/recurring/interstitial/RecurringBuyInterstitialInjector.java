/*
 * Writes the presenter straight into a RecurringBuyInterstitialActivity's package-visible
 * presenter field.
 */
package com.velrivex.invest.ui.recurring.interstitial;

public final class RecurringBuyInterstitialInjector
{
   public static void setPresenter(RecurringBuyInterstitialActivity instance, RecurringBuyInterstitialPresenter presenter) {
      instance.presenter = presenter;
   }
}
