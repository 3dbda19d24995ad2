/*
 * Unwraps the Optional recurring-orders flag for this currency and passes its value into a
 * ShowUpcomingTransactionsChangedEvent. That event sets showUpcomingTransactions in state.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.ShowUpcomingTransactionsChangedEvent
import io.reactivex.functions.Function

object UpcomingTransactionsMapper : Function<Optional<Boolean>, ShowUpcomingTransactionsChangedEvent> {
    override fun apply(t: Optional<Boolean>): ShowUpcomingTransactionsChangedEvent {
        return ShowUpcomingTransactionsChangedEvent(t.value)
    }
}
