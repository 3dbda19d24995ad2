/*
 * Pushes rate lists as a stream; RateRepository merges it with fetched rates before storing.
 */
package com.velrivex.invest.domain.rates.source

import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Flowable

interface RateSocket {
    fun listenToRates(): Flowable<List<Rate>>
}
