/*
 * Declares the Retrofit endpoints for a customer's linked fiat bank accounts: listing, adding
 * through Plaid or by ACH numbers, relinking, renaming, deleting, verifying, fetching Plaid public
 * tokens and recurring orders, and looking up Plaid support by routing number. Every call sends
 * the session token and customer id as headers and the customer id again as a path segment. Each
 * returns a Single of Result, which RetrofitBankService maps to domain types.
 */
package com.velrivex.apipay.banks

import com.velrivex.apipay.orders.RecurringOrderEntity
import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RetrofitBankApi {

    /**
     * Wrapped strips the JSON envelope, so GetBankResponse is decoded from the body's response
     * field rather than from the whole body; the same holds for every method carrying the
     * annotation.
     */
    @Wrapped(path = ["response"])
    @GET("/api/v2/customers/{customerId}")
    fun getBanks(
            @Header("X-Customer-Session-Token") token: String,
            @Header("X-Customer-Id") customerIdHeader: String,
            @Path("customerId") id: String
    ): Single<Result<GetBankResponse>>

    /**
     * Plaid linking uses the v4 path while addAchBank and relinkBank use v2, yet all three decode
     * into AddBankResponse.
     */
    @Wrapped(path = ["response"])
    @POST("/api/v4/customers/{customerId}/fiatAccounts/plaid")
    fun addBank(
            @Header("X-Customer-Session-Token") token: String,
            @Header("X-Customer-Id") customerIdHeader: String,
            @Path("customerId") customerId: String,
            @Body addBankRequest: AddBankRequest
    ): Single<Result<AddBankResponse>>

    /**
     * Unlike updateBank, no fiat account id appears in the path; the PUT targets the customer's
     * account collection.
     */
    @Wrapped(path = ["response"])
    @PUT("/api/v2/customers/{customerId}/fiatAccounts")
    fun relinkBank(
        @Header("X-Customer-Session-Token") token: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") id: String,
        @Body relinkBankRequest: RelinkBankRequest
        ): Single<Result<AddBankResponse>>

    /**
     * Targets a single account by fiatAccountId, with the changed fields in the body.
     */
    @Wrapped(path = ["response"])
    @PUT("/api/v4/customers/{customerId}/fiatAccounts/{fiatAccountId}")
    fun updateBank(
            @Header("X-Customer-Session-Token") token: String,
            @Header("X-Customer-Id") customerIdHeader: String,
            @Path("customerId") customerId: String,
            @Path("fiatAccountId") fiatAccountId: String,
            @Body request: UpdateBankRequest
    ): Single<Result<UpdateBankResponse>>

    /**
     * The reply body is typed as Any, so callers can only tell success from error.
     */
    @Wrapped(path = ["response"])
    @DELETE("/api/v2/customers/{customerId}/fiatAccounts/{fiatAccountId}")
    fun deleteBank(
            @Header("X-Customer-Session-Token") token: String,
            @Header("X-Customer-Id") customerIdHeader: String,
            @Path("customerId") id: String,
            @Path("fiatAccountId") fiatAccountId: String
    ): Single<Result<Any>>

    /**
     * Sends raw routing and account numbers instead of a Plaid token.
     */
    @POST("/api/v2/customers/{customerId}/fiatAccounts")
    @Wrapped(path = ["response"])
    fun addAchBank(
        @Header("X-Customer-Session-Token") token: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") id: String,
        @Body addAchBankRequest: AddAchBankRequest
    ): Single<Result<AddBankResponse>>

    /**
     * Posts the verification amounts for one account; the reply is untyped like deleteBank's.
     */
    @POST("/api/v2/customers/{customerId}/fiatAccounts/{fiatAccountId}/verify")
    @Wrapped(path = ["response"])
    fun verifyBank(
        @Header("X-Customer-Session-Token") token: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") id: String,
        @Path("fiatAccountId") fiatAccountId: String,
        @Body request: VerifyBankRequest
    ): Single<Result<Any>>

    /**
     * GetPublicTokenResponse still holds a nested response object after unwrapping, which the
     * service reads through.
     */
    @GET("/api/v4/customers/{customerId}/fiatAccounts/{fiatAccountId}/plaid/publicToken")
    @Wrapped(path = ["response"])
    fun getPublicToken(
        @Header("X-Customer-Session-Token") token: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") id: String,
        @Path("fiatAccountId") fiatAccountId: String
    ): Single<Result<GetPublicTokenResponse>>

    /**
     * Returns wire entities; RetrofitBankService converts them and drops any that fail to convert.
     */
    @GET("/api/v4/customers/{customerId}/fiatAccounts/{fiatAccountId}/recurringOrders")
    @Wrapped(path = ["response"])
    fun getRecurringOrdersForAccount(
        @Header("X-Customer-Session-Token") token: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("fiatAccountId") fiatAccountId: String
    ): Single<Result<List<RecurringOrderEntity>>>

    /**
     * The only method here without a Wrapped annotation, so the list is decoded without unwrapping
     * a response field.
     */
    @GET("/api/v4/customers/{customerId}/plaid/routingNumber/{routingNumber}")
    fun getPlaidSupportedBank(
        @Header("X-Customer-Session-Token") token: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") id: String,
        @Path("routingNumber") routingNumber: String
    ): Single<Result<List<PlaidSupportedBank>>>
}
