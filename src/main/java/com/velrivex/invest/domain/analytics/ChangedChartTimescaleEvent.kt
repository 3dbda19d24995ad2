/*
 * Event recording an asset and a timescale as two string properties, keyed
 * e_chart_timescale_changed_asset and e_chart_timescale_changed_scale.
 */
package com.velrivex.invest.domain.analytics

data class ChangedChartTimescaleEvent(private val asset: String, private val timescale: String) : AnalyticsEvent(
        "Changed Chart Timescale",
        mapOf(
                "e_chart_timescale_changed_asset" to asset,
                "e_chart_timescale_changed_scale" to timescale
        )
)
