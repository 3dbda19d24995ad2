/*
 * Maps an OnDateRangeChanged event to the range it carries, so ActionTransformer can feed ranges
 * to its transformer.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.chart.ChartRange as HistoricalRange
import com.velrivex.invest.ui.recurring.SelectCoinEvent.OnDateRangeChanged
import io.reactivex.functions.Function

object RangeExtractor : Function<OnDateRangeChanged, HistoricalRange> {

    override fun apply(t: OnDateRangeChanged): HistoricalRange = t.range
}
