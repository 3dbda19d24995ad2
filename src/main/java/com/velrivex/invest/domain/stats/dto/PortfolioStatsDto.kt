/*
 * Portfolio stats holding only the total return as Money.
 */
package com.velrivex.invest.domain.stats.dto

import com.velrivex.invest.domain.models.Money

data class PortfolioStatsDto(
    val totalReturn: Money
)
