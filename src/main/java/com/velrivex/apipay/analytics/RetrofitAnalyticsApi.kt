/*
 * Retrofit endpoint that posts a customer's attribution data and completes without a response
 * body.
 */
package com.velrivex.apipay.analytics

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitAnalyticsApi {
    /**
     * The same customer id fills both the header and the path.
     */
    @POST("/customers/{customerId}/attributions")
    fun trackAttribution(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerHeaderId: String,
        @Path("customerId") customerId: String,
        @Body attributionBody: AttributionBody
    ): Completable
}
