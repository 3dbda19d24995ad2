/*
 * Declares the Retrofit endpoint that loads the explore feed tag list.
 */
package com.velrivex.apipay.tag

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.GET

interface RetrofitTagsApi {
    @GET("/api/v4/explore/feed/tags")
    fun getTags(): Single<Result<List<TagEntity>>>
}
