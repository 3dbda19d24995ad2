/*
 * Unwraps the Optional flag for available order transactions and passes its value, which may be
 * absent, into a ShowTransactionsChangedEvent.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.ShowTransactionsChangedEvent
import io.reactivex.functions.Function

object TransactionsMapper : Function<Optional<Boolean>, ShowTransactionsChangedEvent> {
    override fun apply(t: Optional<Boolean>): ShowTransactionsChangedEvent {
        return ShowTransactionsChangedEvent(t.value)
    }
}
