/*
 * Three load states for one article; Failed keeps only the text to show, not the error code.
 */
package com.velrivex.invest.domain.sessions.model

import com.velrivex.invest.domain.feed.Article

/**
 * InProgress comes first for every load, then Found or Failed.
 */
sealed class ArticleResult {
    object InProgress : ArticleResult()

    data class Found(val article: Article) : ArticleResult()

    data class Failed(val title: String, val detail: String) : ArticleResult()
}
