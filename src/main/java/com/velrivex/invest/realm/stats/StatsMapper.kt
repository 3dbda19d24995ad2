/*
 * Maps balance and portfolio stats DTOs to StatsEntity rows.
 */
package com.velrivex.invest.realm.stats

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto as BalanceStats
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto as PortfolioStats

fun BalanceStats.toBalanceEntity(): StatsEntity {
    // Each currency gets its own id, for example currency EUR gives stats_balance_EUR.
    val id = "stats_balance_" + currency
    return StatsEntity(
        id = id,
        type = "balance",
        currency = currency,
        cost_basis_amount = costBasis.amount.toString(),
        cost_basis_currency = costBasis.currency,
        total_return_amount = totalReturn.amount.toString(),
        total_return_currency = totalReturn.currency
    )
}

/**
 * Uses a fixed id and leaves type, currency and cost basis empty, which is why the portfolio
 * delete matches on id rather than type.
 */
fun PortfolioStats.toPortfolioEntity() = StatsEntity(
    id = "stats_portfolio",
    total_return_amount = totalReturn.amount.toString(),
    total_return_currency = totalReturn.currency
)
