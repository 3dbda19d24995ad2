/*
 * Event for a segment card toggle, recording "show" when isShow is true, otherwise "hide".
 */
package com.velrivex.invest.domain.analytics

internal class ExploreFeedSegmentCardShowHideClickedEvent(isShow: Boolean) :
    AnalyticsEvent("Explore Feed Segment Card Show/Hide Clicked", mapOf(
        "e_explore_feed_segment_action" to if (isShow) "show" else "hide"
    ))
