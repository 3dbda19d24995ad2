/*
 * Wraps each currency emitted by the repository's currency stream in a CurrencyChangedEvent, so
 * the reducer can store it as the screen's currency.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel.CurrencyChangedEvent
import io.reactivex.functions.Function

object CurrencyChangedMapper : Function<Currency2, CurrencyChangedEvent> {
    override fun apply(t: Currency2): CurrencyChangedEvent {
        return CurrencyChangedEvent(t)
    }
}
