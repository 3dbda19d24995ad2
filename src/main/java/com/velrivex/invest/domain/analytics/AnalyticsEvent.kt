/*
 * Base type for tracked events: a name plus an optional property map.
 */
package com.velrivex.invest.domain.analytics

sealed class AnalyticsEvent(val name: String, val properties: Map<String, Any>? = null)
