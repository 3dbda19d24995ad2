/*
 * Event for an article link click, recording the deeplink and the content type's label.
 */
package com.velrivex.invest.domain.analytics

internal class ExploreArticleLinkClickedEvent(deeplink: String, type: ContentType) :
    AnalyticsEvent("Explore Article Link Clicked", mapOf(
        "e_explore_article_link_url" to deeplink,
        "e_explore_article_link_type" to type.label()
    ))
