/*
 * Declares the Retrofit GET for the rates list. Either header may be null, and Retrofit then
 * leaves that header out of the request.
 */
package com.velrivex.apipay.rate

import com.velrivex.invest.domain.Result

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header

internal interface RetrofitRateApi {

  @GET("/api/v4/rates")
  fun getRates(@Header("X-Customer-Session-Token") sessionToken: String?,
               @Header("X-Customer-Id") customerId: String?): Single<Result<List<RateEntity>>>

}
