/*
 * Retrofit contract that fetches the currency list as a Single wrapping a Result.
 */
package com.velrivex.apipay.currency

import com.velrivex.invest.domain.Result

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header

interface RetrofitCurrencyApi {

    /**
     * Both headers accept null, and Retrofit leaves out a header whose value is null.
     */
    @GET("/api/v4/currencies")
    fun getCurrencies(
            @Header("X-Customer-Session-Token") sessionToken: String?,
            @Header("X-Customer-Id") customerId: String?): Single<Result<List<CurrencyEntity>>>

}
