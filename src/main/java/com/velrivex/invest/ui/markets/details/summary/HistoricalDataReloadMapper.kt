/*
 * Builds the same HistoricalDataChangedEvent as HistoricalDataChangedMapper, but for data loaded
 * after a range selection. The first load and every reload therefore reach one reducer branch.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.model.HistoricalData
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.markets.details.summary.MarketSummaryPresenter.HistoricalDataChangedEvent
import io.reactivex.functions.Function

object HistoricalDataReloadMapper : Function<HistoricalData, UiEvent> {
  override fun apply(it: HistoricalData): UiEvent {
    return map(it)
  }

  private fun map(it: HistoricalData): UiEvent {
    return HistoricalDataChangedEvent(
        it)
  }
}
