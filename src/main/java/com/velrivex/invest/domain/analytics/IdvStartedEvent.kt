/*
 * Event with no properties, sent under the name "IDV Started".
 */
package com.velrivex.invest.domain.analytics

class IdvStartedEvent : AnalyticsEvent("IDV Started")
