/*
 * Event recording the traded currency code under the e_trade_currency property.
 */
package com.velrivex.invest.domain.analytics

data class TradeCompletedEvent(
    private val currencyCode: String
) : AnalyticsEvent("Trade Completed", mapOf(
    "e_trade_currency" to currencyCode
))
