/*
 * Buy event that carries the newly chosen Currency for the fiat side.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.currency2.Currency

data class FiatCurrencyChanged(val currency: Currency) : BuyEvent()
