/*
 * Immutable state of the share-link screen, holding the link to show.
 */
package com.velrivex.invest.ui.portfolio.sharing

data class ShareLinkInterstitialViewModel(val link: String = "") {

  /**
   * Returns a new instance, equivalent to copy(link = link).
   */
  fun withLink(link: String): ShareLinkInterstitialViewModel = ShareLinkInterstitialViewModel(link)
}
