/*
 * Wraps each rating-dialog-viewed flag from preferences in a RatingDialogViewedChangedEvent for
 * the reducer.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.RatingDialogViewedChangedEvent
import io.reactivex.functions.Function

object RatingDialogMapper : Function<Boolean, RatingDialogViewedChangedEvent> {
    override fun apply(t: Boolean): RatingDialogViewedChangedEvent {
        return RatingDialogViewedChangedEvent(t)
    }
}
