/*
 * Declares a remote fetch of one currency's historical rates since a given time and over a range,
 * with the outcome wrapped in a Result.
 */
package com.velrivex.invest.domain.chart.remote

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Single

interface HistoricalRateService{

    fun fetchHistoricalRates(session: Session, currency : String, since : Long, range : String): Single<Result<List<Rate>>>
}
