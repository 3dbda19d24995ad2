/*
 * Retrofit declaration of the customer endpoints: account lookup, registration, terms and
 * share-link flags, email and phone verification, personal data and receive addresses. Apart from
 * register, every call takes a session token and a customer id for the X-Customer-Session-Token
 * and X-Customer-Id headers. Each call returns an RxJava Single of Result wrapping the parsed
 * body. Methods marked @Wrapped have their body read from under its "response" field.
 */
package com.velrivex.apipay.customers

import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RetrofitCustomerApi {

    /**
     * customerId is nullable here, but Retrofit rejects a null path value when the call is made.
     */
    @GET("/api/v2/customers/{customerId}")
    @Wrapped(path = ["response"])
    fun getCustomer(@Header("X-Customer-Session-Token") sessionToken: String, @Header("X-Customer-Id") xCustomerId: String, @Path("customerId") customerId: String?): Single<Result<Any>>

    @GET("/api/v4/customers/{customerId}/accounts/{customerAccountID}/addresses/receive")
    fun getReceiveAddress(@Header("X-Customer-Session-Token") sessionToken: String, @Header("X-Customer-Id") xCustomerId: String, @Path("customerId") customerId: String, @Path("customerAccountID") customerAccountId: String): Single<Result<ReceiveAddressResponse>>

    @POST("/api/v2/customers")
    @Wrapped(path = ["response"])
    fun register(@Body body: RegisterRequest): Single<Result<RegisterResponse>>

    /**
     * shareLinkViewed and agreeToTerms hit the same PUT URL and differ only in their body. The
     * argument named customerId fills the X-Customer-Id header, and accountId fills the path.
     */
    @PUT("/api/v2/customers/{customerId}")
    fun shareLinkViewed(@Header("X-Customer-Session-Token") sessionToken: String, @Header("X-Customer-Id") customerId: String, @Path("customerId") accountId: String?, @Body request: ShareLinkViewedRequest): Single<Result<AgreeToTermsResponse>>

    @PUT("/api/v2/customers/{customerId}")
    fun agreeToTerms(@Header("X-Customer-Session-Token") sessionToken: String, @Header("X-Customer-Id") customerId: String, @Path("customerId") accountId: String?, @Body request: AgreeToTermsRequest): Single<Result<AgreeToTermsResponse>>

    /**
     * The token travels in the path, and both headers are nullable; Retrofit omits a header whose
     * value is null.
     */
    @PUT("/api/v4/identities/emails/{token}")
    fun verifyIdentityEmail(@Header("X-Customer-Session-Token") sessionToken: String?, @Header("X-Customer-Id") xCustomerId: String?, @Path("token") token: String): Single<Result<VerifyEmailResponse>>

    @GET("/api/v2/customers/{customerId}/pii")
    @Wrapped(path = ["response"])
    fun customerPii(@Header("X-Customer-Session-Token") sessionToken: String?, @Header("X-Customer-Id") xCustomerId: String?, @Path("customerId") customerId: String?): Single<Result<CustomerPiiResponse>>

    /**
     * setL2 and updateProfile both PUT to the pii path with different bodies, and setL2 accepts
     * null for every argument.
     */
    @PUT("/api/v2/customers/{customerId}/pii")
    fun setL2(@Header("X-Customer-Session-Token") sessionToken: String?, @Header("X-Customer-Id") customerId: String?, @Path("customerId") accountId: String?, @Body request: SetL2Request?): Single<Result<VerifyEmailResponse>>

    /**
     * setPhone POSTs to the phone path and verifyPhone PUTs to it, each with its own request body.
     */
    @POST("/api/v2/customers/{customerId}/verify/phone")
    fun setPhone(@Header("X-Customer-Session-Token") sessionToken: String, @Header("X-Customer-Id") customerId: String, @Path("customerId") accountId: String?, @Body request: SetPhoneRequest): Single<Result<VerifyEmailResponse>>

    @PUT("/api/v2/customers/{customerId}/verify/phone")
    fun verifyPhone(@Header("X-Customer-Session-Token") sessionToken: String, @Header("X-Customer-Id") customerId: String, @Path("customerId") accountId: String?, @Body request: VerifyPhoneRequest): Single<Result<VerifyEmailResponse>>

    @PUT("/api/v2/customers/{customerId}/pii")
    fun updateProfile(@Header("X-Customer-Session-Token") sessionToken: String, @Header("X-Customer-Id") customerId: String, @Path("customerId") accountId: String?, @Body request: UpdateProfileRequest): Single<Result<Any>>
}
