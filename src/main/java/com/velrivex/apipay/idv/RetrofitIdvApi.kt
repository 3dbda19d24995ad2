/*
 * Declares the Retrofit POST endpoint for recording a scan reference, sending the session token
 * and customer id as headers and the customer id again in the path.
 */
package com.velrivex.apipay.idv

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitIdvApi {
    @POST("/api/v1/customers/{customerId}/idv")
    fun setScanReference(@Header("X-Customer-Session-Token") sessionToken: String,
                         @Header("X-Customer-Id") customerId: String,
                         @Path("customerId") pathCustomerId: String,
                         @Body request: SetScanReferenceRequest): Single<Result<Any>>
}
