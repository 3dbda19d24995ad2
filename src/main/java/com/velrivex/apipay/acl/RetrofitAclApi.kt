/*
 * Retrofit endpoint that fetches the display message for an ACL action and reason, authenticated
 * by session token and customer id headers.
 */
package com.velrivex.apipay.acl

import com.velrivex.invest.domain.Result
import com.serjltt.moshi.adapters.Wrapped
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

internal interface RetrofitAclApi {
    /**
     * The message object is taken from response.aclDisplayMessage in the JSON before it is parsed
     * into the entity.
     */
    @Wrapped(path = ["response", "aclDisplayMessage"])
    @GET("/api/v2/customers/{customerId}/display-message/{action}/{reason}")
    fun getAclDisplayMessage(
        @Header("X-Customer-Session-Token") sessionToken: String,
        @Header("X-Customer-Id") customerHeaderId: String,
        @Path("customerId") customerId: String,
        @Path("action") action: String,
        @Path("reason") reason: String
    ): Single<Result<AclDisplayMessageEntity>>
}
