/*
 * Holds the immutable article screen state; the reducer produces each new state with copy, null
 * fields mean unset, and the reducer never leaves currency and collection both set.
 */
package com.velrivex.invest.ui.article

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.feed.Article
import com.velrivex.invest.domain.sessions.model.ArticleResult

data class ArticleViewModel(
        val isLoggedIn: Boolean? = null,
        val isLoading: Boolean? = null,
        val error: ArticleResult.Failed? = null,

        val article: Article? = null,

        val currency: Currency2? = null,

        val collection: InvestmentCollection? = null)
