/*
 * Event named "Withdrawal Completed", built without passing any properties.
 */
package com.velrivex.invest.domain.analytics

class WithdrawalCompletedEvent : AnalyticsEvent("Withdrawal Completed")
