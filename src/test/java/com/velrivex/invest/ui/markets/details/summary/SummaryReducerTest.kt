/*
 * Unit test for SummaryReducer: choosing a new chart range while scrubbing switches the range,
 * marks loading, clears the old percent change and keeps scrubbing mode on.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.ChartRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class SummaryReducerTest {

    @Test
    fun choosingARangeReloadsTheChartAndKeepsScrubbing() {
        val loaded = MarketSummaryViewModel("BTC", false, ChartRange.DAY, percentChange = BigDecimal.ONE)
        // Scrubbing is turned on first, so the last check shows it survives the range change.
        val scrubbing = SummaryReducer.apply(loaded, HistoricalChartView.ChartInteractionEvent(true))

        val next = SummaryReducer.apply(scrubbing, HistoricalChartView.TimeRangeSelectionChanged(ChartRange.WEEK))

        assertEquals(ChartRange.WEEK, next.range)
        assertTrue(next.inProgress)
        assertNull(next.percentChange)
        assertTrue(next.isInScrubbingMode)
    }
}
