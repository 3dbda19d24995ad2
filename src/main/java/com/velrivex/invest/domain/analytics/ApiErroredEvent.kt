/*
 * Event that carries an API error code under the e_api_error_code key.
 */
package com.velrivex.invest.domain.analytics

data class ApiErroredEvent(private val apiErrorCode: Int) : AnalyticsEvent(
        "API Errored",
        mapOf("e_api_error_code" to apiErrorCode)
)
