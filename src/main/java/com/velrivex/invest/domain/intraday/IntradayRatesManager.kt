/*
 * Keeps one currency's cached intraday rates current with two independent loops, one for the day
 * period and one for the week period. Each loop waits its own interval, fetches with the first
 * session, and repeats at that same interval after a completion or an error. Empty results are
 * dropped. A non-empty list replaces the cached rates for its currency and period. The returned
 * Completable keeps running until it is disposed or a cache write fails.
 */
package com.velrivex.invest.domain.intraday

import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.rates.api.IntradayRateApi
import com.velrivex.invest.domain.rates.api.RateCache
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.domain.rates.model2.Rate

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

class IntradayRatesManager(private val intradayService: IntradayRateApi,
                           private val intradayStore: RateCache,
                           private val sessionStore: SessionStore) {
    companion object {
        /**
         * Unit for every interval in delegateWindowLength.
         */
        private val refreshUnit = TimeUnit.MINUTES
    }

    fun refreshRates(currency: Currency2): Completable  {
        // The first fetches happen at minute 5 for DAY and minute 60 for WEEK, not immediately.
        // Each list is cleared before it is saved, and the currency comes from its first rate.
        // That rate always exists because empty lists are filtered out.
        return Flowable.merge(
                Flowable.timer(
                    delegateWindowLength(RatePeriod.DAY),
                    refreshUnit
                ).switchMap {
                    streamRates(currency, RatePeriod.DAY)
                },
                Flowable.timer(
                    delegateWindowLength(RatePeriod.WEEK),
                    refreshUnit
                ).switchMap {
                    streamRates(currency, RatePeriod.WEEK)
                })
            .flatMapCompletable { (period, list) ->
                intradayStore.clearRates(list.first().currency, period)
                        .andThen(intradayStore.saveRates(period, list))
            }
    }

    private fun streamRates(currency: Currency2, period: RatePeriod): Flowable<Pair<RatePeriod, List<Rate>>> {
        // The session is read once; every repeat and retry reuses it.
        return sessionStore.observeSession()
                .take(1L)
                .concatMap {
                    // A result that is not Success becomes an empty list. The filter removes it,
                    // so the cache stays as it was and the loop continues.
                    intradayService.fetchIntradayRates(
                            it,
                            currency.code,
                            period)
                            .map { if (it is Success) it.value else emptyList<Rate>() }
                            .toFlowable()
                            .compose(createRetryTransformer<List<Rate>>(
                                    delegateWindowLength(period),
                                    refreshUnit))
                            .filter(Predicate<List<Rate>> {
                                it.isNotEmpty()
                            })
                            .map { Pair(period, it) }
                }
    }

    // Repeats after completion and retries after errors, each time after the given delay
    private fun <T> createRetryTransformer(delay: Long, unit: TimeUnit) =
            FlowableTransformer<T, T> {
                // repeatWhen restarts the fetch after it completes, and retryWhen restarts it
                // after an error; both wait the same delay. For DAY, fetches run at about minute
                // 5, 10, 15 and so on.
                it.repeatWhen {
                    it.delay(delay, unit)
                }.retryWhen {
                    it.delay(delay, unit)
                }
            }

    /**
     * The interval in minutes serves as both the initial delay and the repeat delay. Since this
     * when is an expression with no else, a new RatePeriod value needs its own branch here.
     */
    private fun delegateWindowLength(period: RatePeriod) =

            when (period) {
                RatePeriod.DAY -> 5L
                RatePeriod.WEEK -> 60L
            }
}
