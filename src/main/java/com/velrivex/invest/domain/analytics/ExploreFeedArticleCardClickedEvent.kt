/*
 * Event recording the article id when a feed article card is clicked.
 */
package com.velrivex.invest.domain.analytics

internal class ExploreFeedArticleCardClickedEvent(articleId: String) :
    AnalyticsEvent("Explore Feed Article Card Clicked", mapOf(
        "e_explore_feed_article_id" to articleId
    ))
