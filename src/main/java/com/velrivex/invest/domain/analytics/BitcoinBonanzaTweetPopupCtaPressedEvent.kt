/*
 * Singleton event with a fixed name and no properties, one shared instance.
 */
package com.velrivex.invest.domain.analytics

object BitcoinBonanzaTweetPopupCtaPressedEvent : AnalyticsEvent("Bitcoin Bonanza Tweet Popup CTA Pressed")
