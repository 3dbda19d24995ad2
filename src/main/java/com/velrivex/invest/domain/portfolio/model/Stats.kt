/*
 * Holds an optional price change as Money and a percent change, both null by default.
 */
package com.velrivex.invest.domain.portfolio.model

import com.velrivex.invest.domain.models.Money

import java.math.BigDecimal

data class Stats(
        val priceChange:Money? = null,
        val percentChange: BigDecimal? = null
)
