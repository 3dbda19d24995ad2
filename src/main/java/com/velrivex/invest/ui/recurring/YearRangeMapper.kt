/*
 * Wraps a market list in a MarketsChangedEvent that is always tagged YEAR, whatever range the list
 * was loaded for.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.chart.ChartRange as HistoricalRange
import com.velrivex.invest.domain.market.item.MarketItem
import com.velrivex.invest.ui.recurring.SelectCoinEvent.MarketsChangedEvent
import io.reactivex.functions.Function

internal object YearRangeMapper : Function<List<MarketItem>, MarketsChangedEvent> {

    override fun apply(items: List<MarketItem>) = MarketsChangedEvent(items, HistoricalRange.YEAR)
}
