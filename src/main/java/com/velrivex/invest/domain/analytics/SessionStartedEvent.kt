/*
 * Event recording the session's origin string under the e_origin property.
 */
package com.velrivex.invest.domain.analytics

data class SessionStartedEvent(
    private val origin: String
) : AnalyticsEvent("Session Started", mapOf(
    "e_origin" to origin
))
