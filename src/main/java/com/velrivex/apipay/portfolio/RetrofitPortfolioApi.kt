/*
 * Retrofit declaration for fetching a customer's portfolio. The session token goes in a header,
 * and the customer id goes both in a header and in the path.
 */
package com.velrivex.apipay.portfolio

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

internal interface RetrofitPortfolioApi {

    @GET("/api/v4/customers/{customerId}/portfolio")
    fun getPortfolio(@Header("X-Customer-Session-Token") sessionToken: String,
                     @Header("X-Customer-Id") customerId: String,
                     @Path("customerId") customerIdPath: String): Single<Result<PortfolioEntity>>
}
