/*
 * Event for an article view, recording both the article's id and its title.
 */
package com.velrivex.invest.domain.analytics

internal class ExploreArticleViewedEvent(articleId: String, articleTitle: String) :
    AnalyticsEvent("Explore Article Viewed", mapOf(
        "e_explore_article_viewed_id" to articleId,
        "e_explore_article_viewed_title" to articleTitle
    ))
