/*
 * Retrofit declarations for the three password calls, each giving one Rx emission wrapped in the
 * domain Result type. Forgot and reset use the fixed customer segment 0 and send no session
 * headers, while reset also passes its token as a query parameter.
 */
package com.velrivex.apipay.password

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

internal interface RetrofitPasswordApi {

    @POST("/api/v2/customers/0/password/reset")
    fun forgotPassword(@Body request: ForgotPasswordRequest): Single<Result<Any?>>

    @PUT("/api/v4/customers/0/password/reset")
    fun resetPassword(@Query("token") token: String,
                      @Body request: ResetPasswordRequest): Single<Result<Any?>>

    /**
     * The customer id arrives twice, once for the header and once for the path segment, so callers
     * must pass the same value to both.
     */
    @PUT("/api/v2/customers/{customerId}/password/change")
    fun changePassword(@Header("X-Customer-Session-Token") sessionToken: String,
                       @Header("X-Customer-Id") customerId:String,
                       @Path("customerId") customerIdPath: String,
                       @Body request: ChangePasswordRequest): Single<Result<Any?>>
}
