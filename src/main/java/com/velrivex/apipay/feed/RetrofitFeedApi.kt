package com.velrivex.apipay.feed

import com.velrivex.invest.domain.Result
import io.reactivex.y
import moe.banana.jsonapi2.Resource
import retrofit2.b.p

interface RetrofitFeedApi {

    /**
     * Returns raw JSON:API resources. RetrofitFeedService turns them into cards.
     */
    @p(a = "/api/v4/explore/feed")
    fun getFeed(): y<Result<List<Resource>>>
}
