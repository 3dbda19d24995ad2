/*
 * Event with no properties, sent under the name "Fiat Account Linked".
 */
package com.velrivex.invest.domain.analytics

class FiatAccountLinkedEvent : AnalyticsEvent("Fiat Account Linked")
