/*
 * Folds each incoming event into the screen state by returning a copy with only the matching field
 * replaced. No other field changes.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.CurrencyChangedEvent
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.HasSuccessfulBuyChangedEvent
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.RatingDialogViewedChangedEvent
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.ShowTransactionsChangedEvent
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.ShowUpcomingTransactionsChangedEvent
import io.reactivex.functions.BiFunction

object StateReducer : BiFunction<MarketDetailViewState, Any, MarketDetailViewState> {
    override fun apply(viewState: MarketDetailViewState, action: Any): MarketDetailViewState {
        // newState starts as the input, so an unmatched action returns the very same instance.
        var newState = viewState
        // Actions with no branch here fall through untouched; one example is MarketsState.Empty,
        // which the event mapper passes along.
        when (action) {
            is CurrencyChangedEvent -> {
                newState = newState.copy(currency = action.currency)
            }
            is ShowTransactionsChangedEvent -> {
                // A null from the event overwrites an earlier true or false, so showTransactions
                // can go back to unknown. The same holds for showUpcomingTransactions below.
                newState = newState.copy(showTransactions = action.showTransactions)
            }
            is HasSuccessfulBuyChangedEvent -> {
                newState = newState.copy(hasSuccessfulBuy = action.hasSuccessfulBuy)
            }
            is RatingDialogViewedChangedEvent -> {
                newState = newState.copy(ratingDialogViewed = action.ratingDialogViewed)
            }
            is ShowUpcomingTransactionsChangedEvent -> {
                newState = newState.copy(showUpcomingTransactions = action.showUpcomingTransactions)
            }
        }
        return newState
    }
}
