/*
 * Declares the Retrofit endpoints for one-off and recurring orders. Each call returns an RxJava
 * Single wrapping a Result. Each call sends the session token and the customer id as headers,
 * along with the customerId path segment. One-off orders are posted under an account's orders
 * path, and recurring orders live under the customer's recurringOrders path.
 */
package com.velrivex.apipay.orders

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import moe.banana.jsonapi2.Resource
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitOrderApi {

    /**
     * Posts a single quote-based order. The customer id goes in both a header and the path, and
     * the caller passes the two separately.
     */
    @POST("/api/v4/customers/{customerId}/accounts/{accountId}/orders")
    fun order(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("accountId") accountId: Long,
        @Body request: OrderRequest
    ): Single<Result<OrderEntity>>

    /**
     * Uses the same path as order but sends a MultiOrdersRequest body. The response is parsed as a
     * generic list of JSON:API resources rather than typed orders.
     */
    @POST("/api/v4/customers/{customerId}/accounts/{accountId}/orders")
    fun collectionBuyOrder(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("accountId") accountId: Long,
        @Body request: MultiOrdersRequest
    ): Single<Result<List<Resource>>>

    /**
     * This path has no leading slash, unlike the POST and list paths. Retrofit therefore resolves
     * it relative to the base URL's path rather than the host root.
     */
    @GET("api/v4/customers/{customerId}/recurringOrders/{recurringOrderId}")
    fun getRecurringOrder(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("recurringOrderId") recurringOrderId: String
    ): Single<Result<RecurringOrderEntity>>

    @GET("api/v4/customers/{customerId}/recurringOrders/{recurringOrderId}/transactions")
    fun getRecurringOrderTransactions(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("recurringOrderId") recurringOrderId: String
    ): Single<Result<List<JsonApiTransactionEntity>>>

    /**
     * currency defaults to null, and Retrofit leaves a null query parameter out of the URL
     * entirely.
     */
    @GET("/api/v4/customers/{customerId}/recurringOrders")
    fun getRecurringOrders(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Query("currency") currency: String? = null
    ): Single<Result<List<RecurringOrderEntity>>>

    @POST("/api/v4/customers/{customerId}/recurringOrders")
    fun recurringOrder(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Body request: RecurringOrderRequest
    ): Single<Result<RecurringOrderEntity>>

    /**
     * The body is typed Any, so callers get a success or failure Result without a typed entity.
     */
    @DELETE("api/v4/customers/{customerId}/recurringOrders/{recurringOrderId}")
    fun deleteRecurringOrder(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("recurringOrderId") recurringOrderId: String
    ): Single<Result<Any>>

    /**
     * Sends an UpdateRecurringOrderRequest by PUT and reads the response as a
     * RecurringOrderEntity, like getRecurringOrder.
     */
    @PUT("/api/v4/customers/{customerId}/recurringOrders/{recurringOrderId}")
    fun updateRecurringOrder(
        @Header("X-Customer-Session-Token") customerSessionToken: String,
        @Header("X-Customer-Id") customerIdHeader: String,
        @Path("customerId") customerId: String,
        @Path("recurringOrderId") recurringOrderId: String,
        @Body request: UpdateRecurringOrderRequest
    ): Single<Result<RecurringOrderEntity>>

}
