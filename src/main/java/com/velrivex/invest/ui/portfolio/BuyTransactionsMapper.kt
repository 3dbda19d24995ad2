/*
 * Turns each Optional<Boolean> into a ShowStarterCollectionChangedEvent, passing its value as is;
 * the reducer stores it as hasBuyTransactions.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.Optional
import io.reactivex.functions.Function

object BuyTransactionsMapper : Function<Optional<Boolean>, PortfolioPresenter.ShowStarterCollectionChangedEvent> {
    override fun apply(it: Optional<Boolean>) = PortfolioPresenter.ShowStarterCollectionChangedEvent(it.value)
}
