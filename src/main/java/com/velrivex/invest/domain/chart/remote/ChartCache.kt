/*
 * Declares local storage for historical rates: saving a batch, streaming one currency's rates from
 * a given time, and reading its newest stored timestamp, which may be empty.
 */
package com.velrivex.invest.domain.chart.remote

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Flowable
import io.reactivex.Completable
import io.reactivex.Single

interface ChartCache {

    fun saveChartPoints(chartPoints : List<Rate>) : Completable

    fun getChartPoints(currency : String, since : Long) : Flowable<List<Rate>>

    fun getLatestTimestamp(currency : String) : Single<Optional<Long>>

}
