/*
 * Wraps an Article as a feed card and passes its id, type and position to Card2.
 */
package com.velrivex.invest.domain.feed

data class ArticleCard(
        val cardId: String,
        val cardType: String,
        val cardPosition: Int,
        val article: Article
) : Card2(cardId, cardType, cardPosition)
