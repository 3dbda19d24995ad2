/*
 * Declares Retrofit endpoints for customer device operations. Each sends the session token and
 * customer id as headers, and the customer id also fills the URL path. Both return Completable, so
 * callers see only completion or error.
 */
package com.velrivex.apipay.device

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RetrofitDeviceApi {
  /**
   * PUT with no request body to the customer's notifications test path.
   */
  @PUT("/api/v4/customers/{customerId}/notifications/test")
  fun testPush(
    @Header("X-Customer-Session-Token") sessionToken: String,
    @Header("X-Customer-Id") headerCustomerId: String,
    @Path("customerId") customerId: String
  ): Completable

  /**
   * The string map is sent as the request body.
   */
  @POST("/api/v2/customers/{customerId}/device-registrations")
  fun register(
    @Header("X-Customer-Session-Token") sessionToken: String,
    @Header("X-Customer-Id") headerCustomerId: String,
    @Path("customerId") customerId: String,
    @Body request: Map<String, String>
  ): Completable
}
