/*
 * Coin row for the markets list, holding the coin's rate, its absolute and percentage change, and
 * the currency used for the equivalent value, with the currency code as its item id.
 */
package com.velrivex.invest.domain.market.item

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.model.MarketsPreference
import com.velrivex.invest.domain.rates.model2.Rate

import java.math.BigDecimal

data class MarketCoinItem(
    val rate: Rate,
    val currency: Currency2,
    val change: Money?,
    val percentChange: BigDecimal?,
    val equivalentCurrency: Currency2,
    override val marketPref: MarketsPreference,
) : MarketItem(itemId = currency.code, marketPref = marketPref)
