/*
 * Event with a fixed name and no properties; each instance is a new object.
 */
package com.velrivex.invest.domain.analytics

class DefaultDepositAmountSelectedEvent : AnalyticsEvent("Default Deposit Amount Selected")
