/*
 * Balance stats for one currency: total return and cost basis.
 */
package com.velrivex.invest.domain.stats.dto

import com.velrivex.invest.domain.models.Money

data class BalanceStatsDto(
    val currency: String,
    val totalReturn: Money,
    val costBasis: Money
)
