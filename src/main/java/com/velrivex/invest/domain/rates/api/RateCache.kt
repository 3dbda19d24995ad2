/*
 * Local rate store keyed by currency pair and RatePeriod: loadRates streams stored rates for an
 * interval, countRates may give no count through Optional, and saving and clearing run as
 * Completables.
 */
package com.velrivex.invest.domain.rates.api

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface RateCache {

    fun loadRates(currencyPairId: String, interval: Long, type: RatePeriod): Flowable<List<Rate>>
    fun countRates(currencyPairId: String, type: RatePeriod): Single<Optional<Long>>
    fun saveRates(type: RatePeriod, rates: List<Rate>): Completable
    fun clearRates(currencyPairId: String, type: RatePeriod) : Completable
}
