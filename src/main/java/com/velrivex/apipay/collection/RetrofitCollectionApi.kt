/*
 * Retrofit endpoints for the v4 collections list and for one collection by id. Both send the
 * session token and customer id headers, which may be null.
 */
package com.velrivex.apipay.collection

import com.velrivex.invest.domain.Result

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface RetrofitCollectionApi {
    @GET("/api/v4/collections")
    fun getCollections(@Header("X-Customer-Session-Token") sessionToken: String?,
                       @Header("X-Customer-Id") customerId: String?): Single<Result<List<CollectionEntity>>>

    /**
     * collectionId fills the {collectionId} path segment.
     */
    @GET("/api/v4/collections/{collectionId}")
    fun getCollection(@Header("X-Customer-Session-Token") sessionToken: String?,
                      @Header("X-Customer-Id") customerId: String?,
                      @Path("collectionId") collectionId: String): Single<Result<CollectionEntity>>
}
