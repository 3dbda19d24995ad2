/*
 * Persists rate lists through create and reads them back as Flowables, either all rates or one
 * rate by currency code.
 */
package com.velrivex.invest.domain.rates.source

import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Completable
import io.reactivex.Flowable

interface RateStore {
    fun create(rates: List<Rate>): Completable
    fun getStoredRates(): Flowable<List<Rate>>
    fun getStoredRate(currencyCode: String): Flowable<Rate>
    fun observeRates(): Flowable<List<Rate>>
}
