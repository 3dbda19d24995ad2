package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.ui.markets.MarketsIntent.DateRangeChanged
import io.reactivex.functions.Function

/**
 * Pulls the chosen chart range out of a DateRangeChanged intent.
 */
internal object RangeExtractor : Function<DateRangeChanged, ChartRange> {
  override fun apply(it: DateRangeChanged): ChartRange {
    return it.range
  }
}
