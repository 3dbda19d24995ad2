package com.velrivex.invest.domain.stats.store

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto
import io.reactivex.g_2

/**
 * StatsSyncer writes the values from these streams into StatsLocalStore.
 */
interface StatsRemoteStore {

    fun streamBalanceStats(): g_2<BalanceStatsDto>

    fun streamPortfolioStats(): g_2<PortfolioStatsDto>

}
