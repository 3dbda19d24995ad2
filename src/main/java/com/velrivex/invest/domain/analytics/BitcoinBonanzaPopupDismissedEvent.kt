/*
 * Singleton event with a fixed name and no properties, one shared instance.
 */
package com.velrivex.invest.domain.analytics

object BitcoinBonanzaPopupDismissedEvent : AnalyticsEvent("Bitcoin Bonanza Popup Dismissed")
