/*
 * Remote source of balance and portfolio stats as Flowables; StatsSyncer saves each emission
 * locally.
 */
package com.velrivex.invest.domain.stats.store

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto
import io.reactivex.Flowable

interface StatsRemoteStore {

    fun streamBalanceStats(): Flowable<BalanceStatsDto>

    fun streamPortfolioStats(): Flowable<PortfolioStatsDto>

}
