/*
 * Fetches intraday rates for one currency and period, sending the string from the period's
 * apiName() as the timeframe. Successful entity lists are converted to domain rates, with the call
 * subscribed on the IO scheduler.
 */
package com.velrivex.apipay.historical

import com.velrivex.apipay.rate.toRates
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.api.IntradayRateApi
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RetrofitIntradayService(val api: RetrofitIntradayApi) : IntradayRateApi {

    override fun fetchIntradayRates(
        session: Session,
        currencyCode: String,
        intradayTimeFrame: RatePeriod
    ): Single<Result<List<Rate>>> {
        return api.getIntradayRates(
            sessionToken = session.token,
            customerId = session.customerId,
            currencyCode = currencyCode,
            timeframe = intradayTimeFrame.apiName()
        ).subscribeOn(Schedulers.io())
            .map {
                // Only a Success needs conversion, and toRates maps its entity list.
                if (it is Success) {
                    Success(it.value.toRates())
                } else {
                    // Any other result is passed on as is, only retyped to the domain list type.
                    it as Result<List<Rate>>
                }
            }
    }
}
