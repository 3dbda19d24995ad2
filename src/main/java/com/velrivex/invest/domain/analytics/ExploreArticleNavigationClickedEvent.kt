/*
 * Event for article navigation, recording "previous" when isPrevious is true, otherwise "next".
 */
package com.velrivex.invest.domain.analytics

internal class ExploreArticleNavigationClickedEvent(isPrevious: Boolean) :
    AnalyticsEvent("Explore Article Navigation Clicked", mapOf(
        "e_explore_article_navigation_direction" to if (isPrevious) "previous" else "next"
    ))
