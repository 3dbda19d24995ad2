/*
 * Fetches an article through the Retrofit API and converts the wire entity into the domain
 * article.
 */
package com.velrivex.apipay.article

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.feed.Article
import com.velrivex.invest.domain.sessions.service.ArticleService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class RetrofitArticleService(val api: RetrofitArticleApi) : ArticleService {
    /**
     * Non-Success results are passed on by an unchecked cast rather than rebuilt.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fetch(articleId: String): Single<Result<Article>> {
        // subscribeOn moves the request onto the IO scheduler, so callers need not pick one.
        return api.getArticle(articleId)
            .map {
                when (it) {
                    // An article that can't be mapped is reported as an error result
                    is Success -> Success(
                        it.value.toArticle() ?: return@map ResultError()
                    )
                    else -> it as Result<Article>
                }
            }
            .subscribeOn(Schedulers.io())
    }
}
