/*
 * Event raised each time the share-link screen reaches onStart.
 */
package com.velrivex.invest.ui.portfolio.sharing

class ScreenViewedEvent : ShareLinkInterstitialEvent()
