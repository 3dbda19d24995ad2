/*
 * Converts the two stats resources into their domain DTOs by passing fields positionally.
 */
package com.velrivex.invest.ws.stats

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto

/**
 * The argument order must follow the BalanceStatsDto constructor.
 */
fun BalanceStatsEntity.toBalanceStatsDto(): BalanceStatsDto = run {
    BalanceStatsDto(currency, totalReturn, costBasis)
}

/**
 * totalReturn is the only attribute this resource has.
 */
fun PortfolioStatsEntity.toPortfolioStatsDto(): PortfolioStatsDto = run {
    PortfolioStatsDto(totalReturn)
}
