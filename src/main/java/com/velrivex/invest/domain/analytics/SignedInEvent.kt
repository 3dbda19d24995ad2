/*
 * Event named "Signed In", built without passing any properties.
 */
package com.velrivex.invest.domain.analytics

class SignedInEvent : AnalyticsEvent("Signed In")
