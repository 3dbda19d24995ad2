/*
 * Event raised when the user taps the share-link button.
 */
package com.velrivex.invest.ui.portfolio.sharing

class ShareLinkClicked : ShareLinkInterstitialEvent()
