/*
 * Retrofit declarations for moving money into and out of a customer's account. Each call sends the
 * session token and customer id as headers, also puts the customer id in the path, and returns a
 * Single that emits once.
 */
package com.velrivex.apipay.transfer

import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitTransferApi {
    @Wrapped(path = ["response"])
    @POST("/api/v4/customers/{customerId}/accounts/{accountId}/deposits")
    fun deposit(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("accountId") accountId: Long,
        @Body request: DepositRequest
    ): Single<Result<TransferResponse>>

    /**
     * Uses the same envelope, headers and path as deposit; only the endpoint and the
     * WithdrawRequest body differ.
     */
    @Wrapped(path = ["response"])
    @POST("/api/v4/customers/{customerId}/accounts/{accountId}/withdrawals")
    fun withdraw(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("accountId") accountId: Long,
        @Body request: WithdrawRequest
    ): Single<Result<TransferResponse>>
}
