/*
 * Retrofit GET endpoint that fetches one article by id, wrapped as a Single Result.
 */
package com.velrivex.apipay.article

import com.velrivex.invest.domain.Result
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

internal interface RetrofitArticleApi {
    @GET("/api/v4/explore/articles/{articleId}")
    fun getArticle(
        @Path("articleId") articleId: String
    ): Single<Result<SingleArticleEntity>>
}
