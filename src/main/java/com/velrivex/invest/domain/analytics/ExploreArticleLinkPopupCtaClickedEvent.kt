/*
 * Event for a CTA click in an article link popup, recording the popup key and type label.
 */
package com.velrivex.invest.domain.analytics

internal class ExploreArticleLinkPopupCtaClickedEvent(key: String, type: ContentType) :
    AnalyticsEvent("Explore Article Link Popup CTA Clicked", mapOf(
        "e_explore_article_link_popup_key" to key,
        "e_explore_article_link_popup_type" to type.label()
    ))
