/*
 * Stores and reads historical rate points for charts in Realm, behind the ChartCache interface.
 * Reads query HistoricalEntity rows by currency code, sort them by time in memory and turn them
 * into Rate through the mapping functions. Writes turn Rates into entities and store them all in a
 * single transaction. Every pipeline is wrapped by PerformanceTracing under one feature name, with
 * a label and a RealmOperation.
 */
package com.velrivex.invest.realm.historicals

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.chart.remote.ChartCache
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.historicals.model.HistoricalEntity
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.queryAsSingle
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm

class RealmHistoricalRepository : ChartCache {

    override fun getLatestTimestamp(currencyCode: String): Single<Optional<Long>> =
            HistoricalEntity()
                    .queryAsSingle {
                        equalTo("currencyCode", currencyCode)
                    }
                    .compose(
                            PerformanceTracing.traceSingle(
                                    FEATURE_HISTORICAL,
                                    "long",
                                    RealmOperation.QUERY
                            )
                    )
                    .map {
                        // Sorting ascending and taking the last row picks the newest time. If the
                        // currency has no rows, or its newest row has an unmappable price, the
                        // Optional holds null; there is no fallback to an older row.
                        Optional(it
                                .sortedBy { entity -> entity.time }
                                .lastOrNull()
                                ?.toHistoricalDto()
                                ?.timestamp)
                    }

    /**
     * Only rows that match the currency, from this time on, are returned, and rows with an
     * unmappable price are left out.
     */
    override fun getChartPoints(currencyCode: String, time: Long): Flowable<List<Rate>> =

            HistoricalEntity()
                    .queryAsFlowable {
                        // The two conditions are combined with AND, and the lower bound is
                        // inclusive, so a row stored at exactly the given time is returned.
                        equalTo("currencyCode", currencyCode).greaterThanOrEqualTo("time", time)
                    }
                    .compose(
                            PerformanceTracing.traceFlowable(
                                    FEATURE_HISTORICAL,
                                    "list_rate",
                                    RealmOperation.QUERY
                            )
                    )
                    .map { list ->
                        list
                                .sortedBy { it.time }
                                .toHistoricalDtoList()
                    }

    override fun saveChartPoints(historicalDtoList: List<Rate>): Completable =
            Completable
                    .fromCallable {
                        val entities = historicalDtoList.toHistoricalEntityList()
                        // An empty input completes at once, without opening a Realm or starting a
                        // transaction.
                        if (entities.isNotEmpty()) {
                            // Uses the Realm configuration registered for HistoricalEntity in
                            // RealmConfigStore when one exists, otherwise the default Realm
                            // instance.
                            val instance = RealmConfigStore.fetchConfiguration(HistoricalEntity::class.java)
                                    ?.realm() ?: Realm.getDefaultInstance()
                            // All inserts and upserts for the batch run inside this single
                            // transaction block.
                            instance.transaction {
                                // Only the first entity is checked, which is enough here because
                                // every element is a HistoricalEntity. When its key is
                                // auto-increment, initPk assigns keys to the whole list before any
                                // copy runs.
                                if (entities.first().isAutoIncrementPK()) {
                                    entities.initPk(it)
                                }

                                // Entities with a primary key are upserted, the rest are inserted
                                entities.forEach { entity ->
                                    if (entity.hasPrimaryKey(it)) {
                                        it.copyToRealmOrUpdate(entity)
                                    } else {
                                        it.copyToRealm(entity)
                                    }
                                }
                            }
                        }
                    }
                    .compose(
                            PerformanceTracing.traceCompletable(
                                    FEATURE_HISTORICAL,
                                    "list_rate",
                                    RealmOperation.SAVE_ALL
                            )
                    )

    companion object {
        // Feature name passed to every PerformanceTracing call in this repository; the label and
        // the RealmOperation tell the three pipelines apart.
        const val FEATURE_HISTORICAL = "realm_historical"
    }
}
