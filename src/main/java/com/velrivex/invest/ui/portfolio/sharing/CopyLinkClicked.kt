/*
 * Event raised when the user taps the link container to copy it.
 */
package com.velrivex.invest.ui.portfolio.sharing

class CopyLinkClicked : ShareLinkInterstitialEvent()
