/*
 * Pulls the selected ChartRange out of a TimeRangeSelectionChanged. ActionTransformer uses it to
 * turn range picks into the input of its reload transformer.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.ui.markets.details.summary.HistoricalChartView.TimeRangeSelectionChanged
import io.reactivex.functions.Function

object RangeChangedMapper : Function<TimeRangeSelectionChanged, ChartRange> {

  override fun apply(it: TimeRangeSelectionChanged): ChartRange {
    return map(it)
  }

  private fun map(it: TimeRangeSelectionChanged): ChartRange {
    return it.historicalRange
  }

}
