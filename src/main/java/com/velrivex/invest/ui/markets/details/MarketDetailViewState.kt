/*
 * Holds an immutable snapshot of the market detail screen. Every field is null until its stream
 * first reports, and StateReducer replaces one field per event through copy.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.domain.currency2.Currency as Currency2

data class MarketDetailViewState(
    val currency: Currency2? = null,
    val showTransactions: Boolean? = null,
    val hasSuccessfulBuy: Boolean? = null,
    val ratingDialogViewed: Boolean? = null,
    val showUpcomingTransactions: Boolean? = null
) {
    override fun toString(): String {
        return "MarketDetailViewModel(currency=$currency, showTransactions=$showTransactions, hasSuccessfulBuy=$hasSuccessfulBuy, ratingDialogViewed=$ratingDialogViewed, showUpcomingTransactions=$showUpcomingTransactions)"
    }
    /**
     * True only when hasSuccessfulBuy is true and ratingDialogViewed is false. A null in either
     * field, as before the delayed buy stream first emits, gives false.
     */
    val isLoading: Boolean
        get() = hasSuccessfulBuy == true && ratingDialogViewed == false
}
