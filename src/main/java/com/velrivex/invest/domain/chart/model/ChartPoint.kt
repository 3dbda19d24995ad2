/*
 * Holds one plotted chart sample: its x-axis position, price and timestamp.
 */
package com.velrivex.invest.domain.chart.model

import com.velrivex.invest.domain.models.Money

data class ChartPoint(val index: Float, val price: Money, val timestamp: Long)
