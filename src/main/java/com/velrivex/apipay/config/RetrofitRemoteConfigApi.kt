/*
 * Retrofit GET for the mobile configuration, returning the parsed entity inside a Result.
 */
package com.velrivex.apipay.config

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.GET

interface RetrofitRemoteConfigApi {
    @GET("/api/v2/mobile-config")
    fun fetch(): Single<Result<RemoteConfigEntity>>
}
