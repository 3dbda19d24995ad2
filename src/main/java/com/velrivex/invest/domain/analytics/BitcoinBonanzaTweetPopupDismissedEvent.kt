/*
 * Singleton event with a fixed name and no properties, shared everywhere.
 */
package com.velrivex.invest.domain.analytics

object BitcoinBonanzaTweetPopupDismissedEvent : AnalyticsEvent("Bitcoin Bonanza Tweet Popup Dismissed")
