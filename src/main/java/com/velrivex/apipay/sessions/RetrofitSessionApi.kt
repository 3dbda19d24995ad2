/*
 * Declares the session endpoints as Retrofit calls that each return a Single of a Result, so the
 * custom call adapter turns server errors into ResultError values rather than failed Singles.
 * Every call except signIn and facebook sends the session token and customer id as headers. The
 * calls with a customerId path parameter also put the same id in the path.
 */
package com.velrivex.apipay.sessions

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

/**
 * Retrofit client for the session APIs.
 */
interface RetrofitSessionApi {

    /**
     * Wrapped makes Moshi read the reply from its "response" field, so SignInResponse is parsed
     * from that inner object rather than from the whole body.
     */
    @Wrapped(path = ["response"])
    @POST("/api/v2/customers/0/sessions")
    fun signIn(
        @Body
        request: SignInRequest
    ): Single<Result<SignInResponse>>

    @Wrapped(path = ["response"])
    @POST("/api/v4/auth/facebook")
    fun facebook(
        @Body
        request: FacebookRequest
    ): Single<Result<SignInResponse>>

    @Wrapped(path = ["response"])
    @PUT("/api/v2/customers/{customerId}/mfa")
    fun signInMfa(
        @Header("X-Customer-Session-Token")
        sessionToken: String,
        @Header("X-Customer-Id")
        customerIdHeader: String,
        @Path("customerId")
        customerId: String,
        @Body
        request: SignInMfaRequest
    ): Single<Result<SignInMfaResponse>>

    /**
     * Without Wrapped and typed as Any, the body is not mapped to a model; deleteSessions is
     * declared the same way.
     */
    @DELETE("/api/v2/customers/0/sessions")
    fun signOut(
        @Header("X-Customer-Session-Token")
        sessionToken: String,
        @Header("X-Customer-Id")
        customerIdHeader: String
    ): Single<Result<Any>>

    @Wrapped(path = ["response"])
    @GET("/api/v2/customers/{customerId}/sessions")
    fun getSessions(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String
    ): Single<Result<GetSessionsResponse>>

    @DELETE("/api/v2/customers/{customerId}/sessions/all")
    fun deleteSessions(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String
    ): Single<Result<Any>>

    /**
     * Uses the same customer path as signInMfa, but as a POST on the v4 route with an MfaRequest
     * naming the factor type.
     */
    @Wrapped(path = ["response"])
    @POST("/api/v4/customers/{customerId}/mfa")
    fun resendSignInMfa(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Body request: MfaRequest
    ): Single<Result<MfaResponse>>
}
