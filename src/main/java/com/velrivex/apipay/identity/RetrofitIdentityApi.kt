/*
 * Declares the Retrofit calls that add, resend verification for, make primary and delete a
 * customer's email identities.
 */
package com.velrivex.apipay.identity

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitIdentityApi {

    /**
     * The customer id appears both in the X-Customer-Id header and in the path. The body carries
     * the new address.
     */
    @POST("/api/v4/customers/{customerId}/identities/emails")
    fun createEmailIdentity(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerId: String,
        @Path("customerId") pathCustomerId: String,
        @Body request: CreateEmailIdentityRequest
    ): Single<Result<Any>>

    /**
     * Asks for the verification email of an existing identity to be sent again. This call has no
     * body.
     */
    @POST("/api/v4/customers/{customerId}/identities/emails/{identityId}/resend")
    fun resendVerificationEmail(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerId: String,
        @Path("customerId") pathCustomerId: String,
        @Path("identityId") identityId: String
    ): Single<Result<Any>>

    /**
     * Marks an identity as the primary email. The body carries the account password.
     */
    @POST("/api/v4/customers/{customerId}/identities/emails/{identityId}/primary")
    fun setPrimaryEmailIdentity(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerId: String,
        @Path("customerId") pathCustomerId: String,
        @Path("identityId") identityId: String,
        @Body request: SetPrimaryEmailIdentityRequest
    ): Single<Result<Any>>

    /**
     * Deletes the identity with the given id, sending no body.
     */
    @DELETE("/api/v4/customers/{customerId}/identities/emails/{identityId}")
    fun removeEmailIdentity(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerId: String,
        @Path("customerId") pathCustomerId: String,
        @Path("identityId") identityId: String
    ): Single<Result<Any>>
}
