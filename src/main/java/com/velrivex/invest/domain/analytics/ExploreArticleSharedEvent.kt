/*
 * Event recording the id of an article the user shared.
 */
package com.velrivex.invest.domain.analytics

internal class ExploreArticleSharedEvent(articleId: String) :
    AnalyticsEvent("Explore Article Shared", mapOf(
        "e_explore_article_shared_article_id" to articleId
    ))
