/*
 * Event with no properties, sent as "New Coins Splash Coin Clicked".
 */
package com.velrivex.invest.domain.analytics

class NewCoinsSplashCoinClickedEvent : AnalyticsEvent("New Coins Splash Coin Clicked")
