/*
 * Event with the fixed name "App Crashed" and no properties.
 */
package com.velrivex.invest.domain.analytics

class AppCrashedEvent : AnalyticsEvent("App Crashed")
