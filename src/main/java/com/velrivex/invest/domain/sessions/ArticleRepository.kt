/*
 * Wraps ArticleService's one-shot fetch in a Flowable of load states, mapping Success to Found and
 * a ResultError to its title and detail; articleTransformer applies this to each incoming id.
 */
package com.velrivex.invest.domain.sessions

import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.sessions.model.ArticleResult
import com.velrivex.invest.domain.sessions.service.ArticleService
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class ArticleRepository(private val articleService: ArticleService) {

    /**
     * startWith puts InProgress ahead of the result; an error signalled by the Single itself, not
     * a ResultError, ends the stream with that error.
     */
    fun loadArticle(articleId: String): Flowable<ArticleResult> {
        return articleService.fetch(articleId)
            .map { result ->
                when (result) {
                    is Success -> ArticleResult.Found(result.value)
                    is ResultError -> ArticleResult.Failed(result.title, result.detail)
                }
            }
            .toFlowable()
            .startWith(ArticleResult.InProgress)
    }

    /**
     * Loads the article for each id; switchMap drops a load still running when the next id comes.
     */
    val articleTransformer = FlowableTransformer<String, ArticleResult> { articleIds ->
        articleIds.switchMap { loadArticle(it) }
    }
}
