/*
 * Event carrying a new link value from the share-link preference stream.
 */
package com.velrivex.invest.ui.portfolio.sharing

data class ShareLinkChanged(val link: String) : ShareLinkInterstitialEvent()
