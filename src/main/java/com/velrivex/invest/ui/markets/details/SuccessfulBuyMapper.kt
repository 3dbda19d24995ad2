/*
 * Wraps each hasTransactions result in a HasSuccessfulBuyChangedEvent, which sets hasSuccessfulBuy
 * in the screen state.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.HasSuccessfulBuyChangedEvent
import io.reactivex.functions.Function

object SuccessfulBuyMapper : Function<Boolean, HasSuccessfulBuyChangedEvent> {
    override fun apply(t: Boolean): HasSuccessfulBuyChangedEvent {
        return HasSuccessfulBuyChangedEvent(t)
    }
}
