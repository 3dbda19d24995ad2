/*
 * Retrofit endpoints for fetching quotes and fees, each call sending the customer session token
 * and id as headers and returning a Single with a Result.
 */
package com.velrivex.apipay.quotes

import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped

import io.reactivex.Single

import java.math.BigInteger

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitQuoteApi {

  /**
   * Reads only the object under the response key; the customer id is sent both as a header and in
   * the path, and a null purpose is left out of the query.
   */
  @Wrapped(path = ["response"])
  @GET("/api/v4/customers/{customerId}/quote/{fromCurrency}/{toCurrency}/{amountCurrency}/{amount}")
  fun getQuote(
    @Header("X-Customer-Session-Token") sessionToken: String,
    @Header("X-Customer-Id") customerId: String,
    @Path("customerId") pathCustomerId: String,
    @Path("fromCurrency") fromCurrency: String,
    @Path("toCurrency") toCurrency: String,
    @Path("amountCurrency") amountCurrency: String,
    @Path("amount") amount: BigInteger,
    @Query("purpose") purpose: String? = null
  ): Single<Result<QuoteResponse>>

  @POST("/api/v4/quotes")
  fun getCollectionBuyQuote(
    @Header("X-Customer-Session-Token") sessionToken: String,
    @Header("X-Customer-Id") customerId: String,
    @Body body: CollectionBuyQuoteRequest
  ): Single<Result<List<JsonApiQuoteEntity>>>

  /**
   * Deserializes only the object nested under response, then fee.
   */
  @Wrapped(path = ["response", "fee"])
  @POST("/api/v4/quotes/fees")
  fun getFees(
    @Header("X-Customer-Session-Token") sessionToken: String,
    @Header("X-Customer-Id") customerId: String,
    @Body body: FeesRequest
  ): Single<Result<FeesEntity>>

  /**
   * Posts several amounts at once, one MultiOrderAmount per retry, and gets back a list of quote
   * resources.
   */
  @POST("/api/v4/quotes/multi")
  fun getCollectionBuyRetryQuote(
    @Header("X-Customer-Session-Token") sessionToken: String,
    @Header("X-Customer-Id") customerId: String,
    @Body body: CollectionBuyRetryQuoteRequest
  ): Single<Result<List<JsonApiQuoteEntity>>>
}
