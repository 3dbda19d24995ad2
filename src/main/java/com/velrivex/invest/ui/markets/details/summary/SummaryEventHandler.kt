/*
 * Declares one callback that receives a HistoricalChartView value.
 */
package com.velrivex.invest.ui.markets.details.summary

interface SummaryEventHandler {
    fun handleEvent(event: HistoricalChartView)
}
