/*
 * Event carrying a currency2 Currency; as a data class, events with equal currencies are equal.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.currency2.Currency as Currency2

data class CryptoCurrencyChanged(val currency: Currency2) : BuyEvent()
