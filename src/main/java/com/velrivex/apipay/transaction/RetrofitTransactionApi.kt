/*
 * Declares the Retrofit calls that fetch one transaction, fetch the customer's transaction list
 * and request a transaction history statement. Each call sends the session token and the customer
 * id as headers and repeats the customer id in the path.
 */
package com.velrivex.apipay.transaction

import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitTransactionApi {
    @GET("/api/v4/customers/{customerId}/transactions/{transactionId}")
    @Wrapped(path = ["response"])
    fun getTransaction(@Header("X-Customer-Session-Token") sessionToken: String,
                       @Header("X-Customer-Id") customerIdHeader: String,
                       @Path("customerId") customerId: String,
                       @Path("transactionId") transactionId: String): Single<Result<GetTransactionResponse>>

    @GET("/api/v4/customers/{customerId}/transactions")
    @Wrapped(path = ["response"])
    fun getTransactions(@Header("X-Customer-Session-Token") sessionToken: String,
                        @Header("X-Customer-Id") customerIdHeader: String,
                        @Path("customerId") customerId: String): Single<Result<GetTransactionsResponse>>

    /**
     * This call has no Wrapped, so the raw body is parsed as Any, and it uses the v2 path where
     * the other calls use v4.
     */
    @POST("/api/v2/customers/{customerId}/request-transaction-history")
    fun getTransactionStatement(@Header("X-Customer-Session-Token") sessionToken: String,
                                @Header("X-Customer-Id") customerIdHeader: String,
                                @Path("customerId") customerId: String,
                                @Body body: GetStatementRequest
    ): Single<Result<Any>>
}
