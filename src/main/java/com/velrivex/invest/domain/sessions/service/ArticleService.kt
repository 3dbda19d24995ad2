/*
 * One call per article id, answering once with Success or ResultError.
 */
package com.velrivex.invest.domain.sessions.service

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.feed.Article
import io.reactivex.Single

/**
 * Fetches one article by its id.
 */
interface ArticleService {
    fun fetch(articleId: String): Single<Result<Article>>
}
