/*
 * Property-less event, declared as one shared object instance for every send.
 */
package com.velrivex.invest.domain.analytics

internal object ExploreArticleSignInClickedEvent : AnalyticsEvent("Explore Article SignIn Clicked")
