/*
 * Event named "Shared Generic Referral Link", built without passing any properties.
 */
package com.velrivex.invest.domain.analytics

class SharedGenericReferralLinkEvent : AnalyticsEvent("Shared Generic Referral Link")
