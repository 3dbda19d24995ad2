/*
 * Local persistence for both stats kinds. Each save and clear is a Completable, so StatsSyncer can
 * chain it into its session streams.
 */
package com.velrivex.invest.domain.stats.store

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto
import io.reactivex.Completable

interface StatsLocalStore {

    fun saveBalanceStats(balanceStats: BalanceStatsDto): Completable

    fun clearBalanceStats(): Completable

    fun savePortfolioStats(portfolioStats: PortfolioStatsDto): Completable

    fun clearPortfolioStats(): Completable

}
