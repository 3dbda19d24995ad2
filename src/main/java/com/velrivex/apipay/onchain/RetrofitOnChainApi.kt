/*
 * Retrofit declaration of the spend endpoint, which returns a single-emission RxJava stream of the
 * result.
 */
package com.velrivex.apipay.onchain

import com.velrivex.apipay.onchain.spend.SpendRequest
import com.velrivex.apipay.onchain.spend.SpendResponse
import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitOnChainApi {
    @Wrapped(path = ["response"])
    @POST("/api/v4/customers/{customerId}/accounts/{accountId}/spends")
    fun performSpend(@Header("X-Customer-Session-Token") sessionToken: String,
                     @Header("X-Customer-Id") customerId: String,
                     @Path("customerId") pathCustomerId: String,
                     @Path("accountId") accountId: Long,
                     @Body request: SpendRequest): Single<Result<SpendResponse>>
}
