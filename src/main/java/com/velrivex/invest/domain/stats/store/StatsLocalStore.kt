package com.velrivex.invest.domain.stats.store

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto
import io.reactivex.b_2

/**
 * Each save has a matching clear, which StatsSyncer uses when the session is not fully signed in.
 */
interface StatsLocalStore {

    fun saveBalanceStats(balanceStats: BalanceStatsDto): b_2

    fun clearBalanceStats(): b_2

    fun savePortfolioStats(portfolioStats: PortfolioStatsDto): b_2

    fun clearPortfolioStats(): b_2

}
