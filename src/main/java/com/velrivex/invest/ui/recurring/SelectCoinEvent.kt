/*
 * Sealed set of events for the coin selection screen: an idle event, a requested range change, and
 * a market list paired with the range it was loaded for.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.chart.ChartRange as HistoricalRange
import com.velrivex.invest.domain.market.item.MarketItem
import com.velrivex.invest.mvi.UiEvent

sealed class SelectCoinEvent : UiEvent {

    object IdleEvent : SelectCoinEvent()

    data class OnDateRangeChanged(val range: HistoricalRange) : SelectCoinEvent()

    data class MarketsChangedEvent(val items: List<MarketItem>, val range: HistoricalRange) : SelectCoinEvent()
}
