/*
 * Declares the Retrofit call for historical rates. It sends a GET to the rates path with the
 * session token and customer id as headers, and the pair and optional dates as query parameters.
 * Retrofit leaves null dates out of the URL.
 */
package com.velrivex.apipay.historical

import com.velrivex.apipay.rate.RateEntity
import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface RetrofitHistoricalApi {

    @GET("/api/v4/rates")
    fun getHistoricalRates(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerId: String,
        @Query("to") to: String,
        @Query("from") from: String,
        @Query("start") startDate: String? = null,
        @Query("end") endDate: String? = null
    ): Single<Result<List<RateEntity>>>

}
