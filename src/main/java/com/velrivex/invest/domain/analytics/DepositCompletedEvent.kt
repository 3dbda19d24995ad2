/*
 * Event with a fixed name and no properties; each instance is a new object.
 */
package com.velrivex.invest.domain.analytics

class DepositCompletedEvent : AnalyticsEvent("Deposit Completed")
