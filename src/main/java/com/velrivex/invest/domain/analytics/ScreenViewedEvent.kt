/*
 * Event recording the viewed screen's name under the e_screen property.
 */
package com.velrivex.invest.domain.analytics

data class ScreenViewedEvent(
    private val screenName: String
) : AnalyticsEvent("Screen Viewed", mapOf(
    "e_screen" to screenName
))
