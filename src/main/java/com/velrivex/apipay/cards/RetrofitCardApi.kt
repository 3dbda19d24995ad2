/*
 * Declares the Retrofit POST calls that add a card and look up card metadata, each returning an
 * RxJava Single of a Result.
 */
package com.velrivex.apipay.cards

import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitCardApi {

    /**
     * Only the response key is unwrapped here, because AddCardResponse reads fiatAccount itself;
     * the customer id goes both in a header and in the path.
     */
    @Wrapped(path = ["response"])
    @POST("/api/v4/customers/{customerId}/fiatAccounts/cards")
    fun addCard(@Header("X-Customer-Session-Token") sessionToken: String,
                @Header("X-Customer-Id") headerCustomerId: String,
                @Path("customerId") pathCustomerId: String,
                @Body request: AddCardRequest): Single<Result<AddCardResponse>>

    /**
     * Unwraps two levels, response and then fiatAccount, so the body decodes straight into
     * CardMetadataEntity.
     */
    @Wrapped(path = ["response", "fiatAccount"])
    @POST("/api/v4/customers/{customerId}/fiatAccounts/cards/metadata")
    fun postCardMetadata(@Header("X-Customer-Session-Token") sessionToken : String,
                         @Header("X-Customer-Id") headerCustomerId : String,
                         @Path("customerId") pathCustomerId: String,
                         @Body request : CardMetaDataRequest) : Single<Result<CardMetadataEntity>>
}
