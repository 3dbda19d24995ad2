/*
 * Wraps a Currency in FiatCurrencyChanged, which SummaryReducer stores as fiatCurrency rather than
 * currency. apply only delegates to map.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.currency2.Currency
import io.reactivex.functions.Function

object FiatCurrencyChangedMapper : Function<Currency, MarketSummaryPresenter.FiatCurrencyChanged> {
  override fun apply(it: Currency): MarketSummaryPresenter.FiatCurrencyChanged {
    return map(it)
  }

  fun map(it: Currency): MarketSummaryPresenter.FiatCurrencyChanged {
    return MarketSummaryPresenter.FiatCurrencyChanged(it)
  }

}
