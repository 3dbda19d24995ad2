/*
 * Property-less event for a feed refresh, declared as a single object instance.
 */
package com.velrivex.invest.domain.analytics

internal object ExploreFeedRefreshedEvent : AnalyticsEvent("Explore Feed Refreshed")
