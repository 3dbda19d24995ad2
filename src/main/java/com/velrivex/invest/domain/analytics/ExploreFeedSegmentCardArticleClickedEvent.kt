/*
 * Event recording the article id when an article inside a feed segment card is clicked.
 */
package com.velrivex.invest.domain.analytics

internal class ExploreFeedSegmentCardArticleClickedEvent(articleId: String) :
    AnalyticsEvent("Explore Feed Segment Card Article Clicked", mapOf(
        "e_explore_feed_segment_article_id" to articleId
    ))
