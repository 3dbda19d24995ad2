/*
 * Wraps each emitted Currency in a BaseCurrencyChanged event, which the reducer stores as
 * baseCurrency.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.currency2.Currency
import io.reactivex.functions.Function

object BaseCurrencyMapper : Function<Currency, PortfolioPresenter.BaseCurrencyChanged> {
    override fun apply(it: Currency) = PortfolioPresenter.BaseCurrencyChanged(it)
}
