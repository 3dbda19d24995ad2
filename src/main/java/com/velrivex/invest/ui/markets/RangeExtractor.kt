package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.ui.markets.MarketsIntent.OnDateRangeChanged
import io.reactivex.functions.Function

/**
 * Pulls the chosen chart range out of a OnDateRangeChanged intent.
 */
internal object RangeExtractor : Function<OnDateRangeChanged, ChartRange> {
  override fun apply(it: OnDateRangeChanged): ChartRange {
    return it.range
  }
}
