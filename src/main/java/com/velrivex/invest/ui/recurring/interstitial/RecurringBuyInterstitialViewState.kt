/*
 * Holds the interstitial's view state, which has no fields.
 */
package com.velrivex.invest.ui.recurring.interstitial

class RecurringBuyInterstitialViewState
