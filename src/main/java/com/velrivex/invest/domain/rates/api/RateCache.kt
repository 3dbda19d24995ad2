package com.velrivex.invest.domain.rates.api

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.b_2
import io.reactivex.g_2
import io.reactivex.y

interface RateCache {

    fun loadRates(currencyPairId: String, interval: Long, type: RatePeriod): g_2<List<Rate>>
    /**
     * Empty Optional rather than an error when nothing is counted.
     */
    fun countRates(currencyPairId: String, type: RatePeriod): y<Optional<Long>>
    /**
     * Rates carry no separate pair id here; only the period is passed.
     */
    fun saveRates(type: RatePeriod, rates: List<Rate>): b_2
    fun clearRates(currencyPairId: String, type: RatePeriod) : b_2
}
