/*
 * Stores and reads intraday rates in Realm for the RateCache contract, keyed by currency code and
 * the period's apiName. Each call maps through the entity converters, is wrapped in a
 * PerformanceTracing transformer tagged REALM_INTRADAY, and runs lazily when subscribed. The
 * queries apply no sort, so loading and the latest-time lookup order rows by time in memory.
 */
package com.velrivex.invest.realm.intraday

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.api.RateCache
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.intraday.model.IntradayEntity
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.queryAsSingle
import com.vicpin.krealmextensions.saveAll
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

class IntradayRealmRepository : RateCache {

    override fun loadRates(currencyCode: String,
                           time: Long,
                           timeFrame: RatePeriod
    ): Flowable<List<Rate>> {
        // Only rows matching the currency and the period, from this time on, are returned, ordered
        // oldest first.
        return IntradayEntity().queryAsFlowable {
            equalTo("currencyCode", currencyCode)
            equalTo("timeframe", timeFrame.apiName())
            greaterThanOrEqualTo("time", time)
        }
            .compose(PerformanceTracing.traceFlowable(REALM_INTRADAY, "list_rate", RealmOperation.QUERY))
            .map { entities -> entities.sortedBy { it.time }.toIntradayRates() }
    }

    override fun saveRates(intradayTimeFrame: RatePeriod,
                           rates: List<Rate>
    ): Completable {
        // fromCallable defers the write until subscription, and the rows reuse the period-prefixed
        // ids from toEntity.
        return Completable.fromCallable {
            rates.toEntities(intradayTimeFrame).saveAll()
        }.compose(PerformanceTracing.traceCompletable(REALM_INTRADAY, "intraday", RealmOperation.SAVE_ALL))
    }

    override fun clearRates(currencyCode: String,
                            intradayTimeFrame: RatePeriod
    ): Completable {
        return Completable.fromCallable {
            // Removes every row for the currency and period regardless of time, unlike loadRates,
            // which limits by time.
            IntradayEntity().delete {
                alwaysTrue().equalTo("currencyCode", currencyCode)
                    .equalTo("timeframe", intradayTimeFrame.apiName())
                    .findAll()
                    .deleteAllFromRealm()
            }
        }.compose(PerformanceTracing.traceCompletable(REALM_INTRADAY, "intraday", RealmOperation.DELETE_ALL))
    }

    override fun countRates(currencyCode: String,
                            timeFrame: RatePeriod
    ): Single<Optional<Long>> {
        return IntradayEntity().queryAsSingle {
            equalTo("currencyCode", currencyCode)
            equalTo("timeframe", timeFrame.apiName())
        }
            .compose(PerformanceTracing.traceSingle(REALM_INTRADAY, "long", RealmOperation.QUERY))
            // Timestamp of the most recent stored rate, if any
            .map { entities -> Optional(entities.sortedBy { it.time }.lastOrNull()?.toRate()?.timestamp) }
    }

    companion object {
        const val REALM_INTRADAY = "realm_intraday"
    }
}
