package com.velrivex.invest.ui.portfolio.summary

/**
 * Receives each VisibilityState change of the portfolio cards.
 */
interface CardVisibilityListener {
    /**
     * callback for changes of the cards' visibility state
     */
    fun onVisibilityChanged(state: WalletView)
}
