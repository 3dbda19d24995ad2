/*
 * Wraps HistoricalData from the first chart load in a HistoricalDataChangedEvent, which the
 * reducer uses to fill the chart fields and clear inProgress.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.model.HistoricalData
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.functions.Function

object HistoricalDataChangedMapper : Function<HistoricalData, UiEvent> {
  override fun apply(it: HistoricalData): UiEvent {
    return map(it)
  }

  private fun map(it: HistoricalData): UiEvent {
    return MarketSummaryPresenter.HistoricalDataChangedEvent(it)
  }


}
