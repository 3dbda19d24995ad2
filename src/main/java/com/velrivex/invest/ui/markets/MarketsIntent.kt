/*
 * Defines the three user actions the markets screen sends out as UiEvent values.
 */
package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.mvi.UiEvent

sealed class MarketsIntent : UiEvent {
  object ViewClicked : MarketsIntent()
  data class OnDateRangeChanged(val range: ChartRange) : MarketsIntent()
  object RefreshData : MarketsIntent()
}
