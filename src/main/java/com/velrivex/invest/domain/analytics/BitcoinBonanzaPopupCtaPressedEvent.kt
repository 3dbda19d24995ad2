/*
 * Singleton event with a fixed name and no properties, shared everywhere.
 */
package com.velrivex.invest.domain.analytics

object BitcoinBonanzaPopupCtaPressedEvent : AnalyticsEvent("Bitcoin Bonanza Popup CTA Pressed")
