/*
 * Event recording under e_manual whether the sign-out was manual, as a Boolean.
 */
package com.velrivex.invest.domain.analytics

data class SignedOutEvent(
    private val isManual: Boolean
) : AnalyticsEvent("Signed Out", mapOf(
    "e_manual" to isManual
))
