/*
 * Event for a feed CTA click, recording the CTA's name and its link.
 */
package com.velrivex.invest.domain.analytics

internal class ExploreFeedCtaClickedEvent(ctaName: String, ctaLink: String) :
    AnalyticsEvent("Explore Feed CTA Clicked", mapOf(
        "e_explore_feed_cta_name" to ctaName,
        "e_explore_feed_cta_link" to ctaLink
    ))
