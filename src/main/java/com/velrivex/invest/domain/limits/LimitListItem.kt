/*
 * Pairs a Limit with a currency from the currency2 package.
 */
package com.velrivex.invest.domain.limits

import com.velrivex.invest.domain.currency2.Currency as Currency2

data class LimitListItem(
        val limit: Limit,
        val currency: Currency2
)
