/*
 * Internal event with no properties, sent under the name "Installed".
 */
package com.velrivex.invest.domain.analytics

internal class InstalledEvent : AnalyticsEvent("Installed")
