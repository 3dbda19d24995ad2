/*
 * Event for an edit of markets, recording edit type and currency code; only code in the same
 * module can construct it.
 */
package com.velrivex.invest.domain.analytics

data class MarketsEditedEvent internal constructor(val type: String, val currencyCode: String) :
    AnalyticsEvent("Markets Edited", mapOf(
        "e_edit_type" to type,
        "e_currency" to currencyCode
    ))
