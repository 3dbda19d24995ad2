/*
 * Stores and reads balances in Realm, mapping between rows and domain balances with the mapper
 * extensions. The observe methods turn live query results into Rx streams: single balances one at
 * a time, the first match for a currency, or whole lists. Each stream and write is traced under
 * "realm_balance". Saves and deletes run inside Completables, so nothing is written until
 * subscribed, while getBalances queries as soon as it is called.
 */
package com.velrivex.invest.realm.balances

import com.velrivex.invest.domain.balances.source.BalanceRepository
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.saveAll
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Realm-backed implementation of [BalanceRepository].
 */
class RealmBalanceRepository : BalanceRepository {

    companion object {}

    override fun observeBalances(): Flowable<Balance> {
        // Each emission is the full result set, so any change re-emits every stored balance one by
        // one, not just the changed rows.
        return BalanceEntity().queryAllAsFlowable()
            .compose(PerformanceTracing.traceFlowable("realm_balance", "flowable_balance", RealmOperation.QUERY))
            .flatMapIterable { it.toBalances() }
    }

    override fun observeBalancesByCurrency(currencyCode: String): Flowable<Balance> {
        // Empty results are dropped, and when several rows share the currency only the first in
        // result order is emitted.
        return BalanceEntity()
            .queryAsFlowable { equalTo("balanceCurrency", currencyCode) }
            .compose(PerformanceTracing.traceFlowable("realm_balance", "flowable_balance", RealmOperation.QUERY))
            .filter { it.isNotEmpty() }
            .map { it.first().toBalance() }
    }

    override fun observeBalanceList(): Flowable<List<Balance>> {
        return BalanceEntity().queryAllAsFlowable()
            .compose(PerformanceTracing.traceFlowable("realm_balance", "flowable_list_balance", RealmOperation.QUERY))
            .map { it.toBalances() }
    }

    /**
     * Rows are built and saved only on subscription, so each subscription repeats the write.
     */
    override fun saveBalances(balances: List<Balance>): Completable {
        return Completable.fromCallable {
            balances.toEntities().saveAll()
        }.compose(PerformanceTracing.traceCompletable("realm_balance", "list_balance", RealmOperation.SAVE_ALL))
    }

    override fun deleteAllBalances(): Completable {
        return Completable.fromCallable {
            BalanceEntity().deleteAll()
        }.compose(PerformanceTracing.traceCompletable("realm_balance", "balance", RealmOperation.DELETE_ALL))
    }

    /**
     * Returns a one-time list rather than a stream, so later changes are not seen.
     */
    override fun getBalances(): List<Balance> =
        BalanceEntity().queryAll().toBalances()
}
