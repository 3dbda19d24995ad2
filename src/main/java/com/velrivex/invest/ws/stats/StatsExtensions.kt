package com.velrivex.invest.ws.stats

import com.velrivex.invest.domain.stats.dto.BalanceStats
import com.velrivex.invest.domain.stats.dto.PortfolioStats

/**
 * The argument order must follow the BalanceStats constructor.
 */
fun BalanceStatsEntity.toBalanceStatsDto(): BalanceStats = run {
    BalanceStats(currency, totalReturn, costBasis)
}

fun PortfolioStatsEntity.toPortfolioStatsDto(): PortfolioStats = run {
    PortfolioStats(totalReturn)
}
