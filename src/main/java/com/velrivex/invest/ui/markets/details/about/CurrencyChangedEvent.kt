/*
 * Event that carries a new Currency value into the about-screen reducer.
 */
package com.velrivex.invest.ui.markets.details.about

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.mvi.UiEvent

data class CurrencyChangedEvent(val currency: Currency) : UiEvent
