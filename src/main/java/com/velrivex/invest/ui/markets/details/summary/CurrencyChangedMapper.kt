/*
 * Wraps each Currency from a stream in a CurrencyChangedEvent so that SummaryReducer can match it
 * by type. apply and map give the same result.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.ui.markets.details.summary.MarketSummaryPresenter.CurrencyChangedEvent
import io.reactivex.functions.Function

object CurrencyChangedMapper : Function<Currency, CurrencyChangedEvent> {

  override fun apply(it: Currency): CurrencyChangedEvent {
    return map(it)
  }

  fun map(it: Currency): CurrencyChangedEvent {
    return MarketSummaryPresenter.CurrencyChangedEvent(it)
  }
}
