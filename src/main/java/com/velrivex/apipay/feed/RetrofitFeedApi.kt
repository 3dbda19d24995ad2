/*
 * One GET request returns the explore feed's JSON:API resources, wrapped in a Result inside a
 * Single.
 */
package com.velrivex.apipay.feed

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import moe.banana.jsonapi2.Resource
import retrofit2.http.GET

interface RetrofitFeedApi {

    @GET(value = "/api/v4/explore/feed")
    fun getFeed(): Single<Result<List<Resource>>>
}
