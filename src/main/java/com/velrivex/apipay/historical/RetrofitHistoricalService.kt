/*
 * Fetches historical rates for one currency against a base currency and turns the returned
 * entities into domain rates. It builds a HistoricalRequest, adds a start day only when the start
 * time is positive, and passes the request fields to RetrofitHistoricalApi. The result is then
 * mapped, with the call subscribed on the IO scheduler.
 */
package com.velrivex.apipay.historical

import com.velrivex.apipay.rate.toRates
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.chart.remote.HistoricalRateService
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.rates.model2.Rate
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RetrofitHistoricalService(val api: RetrofitHistoricalApi) : HistoricalRateService {

    override fun fetchHistoricalRates(
        session: Session,
        currencyCode: String,
        startTimeMillis: Long,
        baseCurrencyCode: String
    ): Single<Result<List<Rate>>> {
        var request = HistoricalRequest(to = baseCurrencyCode, from = currencyCode)
        // When the start time is zero or negative, no start parameter is sent.
        if (startTimeMillis > 0) {
            // The millisecond time is cut to its calendar day in the JVM default time zone.
            request = request.copy(
                start = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(Date(startTimeMillis))
            )
        }
        return api.getHistoricalRates(
            sessionToken = session.token,
            customerId = session.customerId,
            to = request.to,
            from = request.from,
            startDate = request.start
        ).map {
            if (it is Success) {
                Success(it.value.toRates())
            } else {
                 // A non-Success result passes through unchanged and is only retyped to match the
                 // return type.
                 it as Result<List<Rate>>
        }
        }.subscribeOn(Schedulers.io())
    }
}
