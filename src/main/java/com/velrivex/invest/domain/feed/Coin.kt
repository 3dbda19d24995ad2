/*
 * Pairs a currency code with a call to action and an optional currency that can be reassigned.
 */
package com.velrivex.invest.domain.feed

import com.velrivex.invest.domain.currency2.Currency as Currency2

data class Coin(
        val currencyCode: String,
        val cta: Cta,
        var currency: Currency2? = null)
