/*
 * Fetches intraday rates for one currency pair and RatePeriod using a session, emitting a single
 * Result that wraps the rate list.
 */
package com.velrivex.invest.domain.rates.api

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Single

interface IntradayRateApi {
    fun fetchIntradayRates(session: Session, currencyPairId: String, type: RatePeriod) : Single<Result<List<Rate>>>
}
