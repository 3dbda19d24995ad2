/*
 * Stores balance and portfolio stats in Realm behind StatsLocalStore. Each public method wraps a
 * Callable in Completable.fromCallable, so nothing touches Realm until subscription, and composes
 * a trace transformer tagged with the operation. Save callables map the DTO with toBalanceEntity
 * or toPortfolioEntity before saving. Delete callables select rows by the type or id those mappers
 * set.
 */
package com.velrivex.invest.realm.stats

import com.velrivex.invest.domain.stats.dto.BalanceStatsDto as BalanceStats
import com.velrivex.invest.domain.stats.dto.PortfolioStatsDto as PortfolioStats
import com.velrivex.invest.domain.stats.store.StatsLocalStore
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.traceCompletable
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.save
import io.reactivex.Completable
import java.util.concurrent.Callable

class StatsRepositoryImpl : StatsLocalStore {

    /**
     * Completable.fromCallable runs the callable on each subscription, so subscribing the same
     * Completable twice saves twice.
     */
    override fun saveBalanceStats(balanceStatsDto: BalanceStats): Completable =
        Completable.fromCallable(SaveBalanceStatsCallable(balanceStatsDto))
            .compose(traceCompletable("realm_stats_local", "stats", RealmOperation.SAVE))

    override fun clearBalanceStats(): Completable {
        // Removes every balance row, whatever its currency.
        return Completable.fromCallable(DeleteBalanceStatsCallable)
            .compose(traceCompletable("realm_stats_local", "stats", RealmOperation.DELETE))
    }

    override fun savePortfolioStats(portfolioStatsDto: PortfolioStats): Completable =
        Completable.fromCallable(SavePortfolioStatsCallable(portfolioStatsDto))
            .compose(traceCompletable("realm_stats_local", "stats", RealmOperation.SAVE))

    override fun clearPortfolioStats(): Completable {
        return Completable.fromCallable(DeletePortfolioStatsCallable)
            .compose(traceCompletable("realm_stats_local", "stats", RealmOperation.DELETE))
    }

    /**
     * Create Realm entity from BalanceStats and save it there.
     */
    private class SaveBalanceStatsCallable(val balanceStats: BalanceStats) : Callable<Unit> {
        override fun call() = balanceStats.toBalanceEntity().save()
    }

    /**
     * Create Realm entity from PortfolioStats and save it there.
     */
    private class SavePortfolioStatsCallable(val portfolioStats: PortfolioStats) : Callable<Unit> {
        override fun call() = portfolioStats.toPortfolioEntity().save()
    }

    /**
     * Delete all balance stats from Realm
     */
    private object DeleteBalanceStatsCallable : Callable<Unit> {
        override fun call() {
            // Matches type balance, which only toBalanceEntity sets, so the portfolio row with its
            // empty type is kept.
            StatsEntity().delete { equalTo("type", "balance").findAll() }
        }
    }

    /**
     * Delete the portfolio stats from Realm
     */
    private object DeletePortfolioStatsCallable : Callable<Unit> {
        override fun call() {
            // Matches the fixed id from toPortfolioEntity, because portfolio rows carry an empty
            // type.
            StatsEntity().delete { equalTo("id", "stats_portfolio").findAll() }
        }
    }

    companion object
}
