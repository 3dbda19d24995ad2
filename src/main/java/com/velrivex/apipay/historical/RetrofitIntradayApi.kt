/*
 * Declares the Retrofit call for intraday rates. It uses the same rates path as the historical
 * call but queries by currency code and timeframe name, with the session headers.
 */
package com.velrivex.apipay.historical

import com.velrivex.apipay.rate.RateEntity
import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface RetrofitIntradayApi {

    @GET("/api/v4/rates")
    fun getIntradayRates(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerId: String,
        @Query("currency") currencyCode: String,
        @Query("timeframe") timeframe: String
    ): Single<Result<List<RateEntity>>>
}
