/*
 * Immutable screen state that starts with an empty currency list; withCurrencies returns a new
 * instance.
 */
package com.velrivex.invest.ui.meetthenewcoins

import com.velrivex.invest.domain.currency2.Currency as Currency2

data class MeetTheNewCoinsViewModel(val currencies: List<Currency2> = emptyList()) {
    fun withCurrencies(currencies: List<Currency2>): MeetTheNewCoinsViewModel {
        return MeetTheNewCoinsViewModel(currencies)
    }
}
