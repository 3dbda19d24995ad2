/*
 * Turns each Optional<Boolean> into a ShowUpcomingTransactionsChangedEvent carrying its value as
 * is; the reducer stores it as showUpcomingTransactions.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.Optional
import io.reactivex.functions.Function

object UpcomingTransactionsMapper : Function<Optional<Boolean>, PortfolioPresenter.ShowUpcomingTransactionsChangedEvent> {
    override fun apply(it: Optional<Boolean>) = PortfolioPresenter.ShowUpcomingTransactionsChangedEvent(it.value)
}
