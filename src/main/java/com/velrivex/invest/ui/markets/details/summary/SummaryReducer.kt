/*
 * Folds each event into a MarketSummaryViewModel, either returning a copy or, for unknown events,
 * the same instance. Events are matched by type, and each branch changes only the fields its event
 * carries.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.ui.markets.details.summary.HistoricalChartView.TimeRangeSelectionChanged
import com.velrivex.invest.ui.markets.details.summary.MarketSummaryPresenter.CurrencyChangedEvent
import com.velrivex.invest.ui.markets.details.summary.MarketSummaryPresenter.FiatCurrencyChanged
import com.velrivex.invest.ui.markets.details.summary.MarketSummaryPresenter.HistoricalDataChangedEvent
import com.velrivex.invest.ui.markets.details.summary.MarketSummaryPresenter.RateChanged
import io.reactivex.functions.BiFunction

object SummaryReducer : BiFunction<MarketSummaryViewModel, Any, MarketSummaryViewModel> {

  override fun apply(viewModel: MarketSummaryViewModel, event: Any): MarketSummaryViewModel {
    return reduce(viewModel, event)
  }

  private fun reduce(viewModel: MarketSummaryViewModel, event: Any): MarketSummaryViewModel {
    // Events are typed Any, so anything unrecognized falls to else and returns the state
    // untouched. That includes the raw actions that ActionTransformer merges back in.
    when (event) {
      is TimeRangeSelectionChanged ->
        return viewModel.withRange(event.historicalRange)
      is CurrencyChangedEvent -> {
        return viewModel.copy(
          currency = event.currency)
      }
      is HistoricalDataChangedEvent -> {
        // Both the first load and every reload land here. inProgress is cleared, and all chart
        // figures are replaced from one HistoricalData snapshot, so line chart, bar chart and 24h
        // values stay consistent.
        return viewModel.copy(
          inProgress = false,
          chartPoints = event.historicalData.lineChartPoints,
          barChartPoints = event.historicalData.barChartPoints,
          percentChange = event.historicalData.percentChange,
          valueChange = event.historicalData.valueChange,
          high24h = event.historicalData.highest24h,
          low24h = event.historicalData.lowest24h)
      }
      is RateChanged -> {
        return viewModel.copy(
          rate = event.rate)
      }
      is FiatCurrencyChanged -> {
        return viewModel.copy(
          fiatCurrency = event.fiatCurrency)
      }
      is HistoricalChartView.ChartInteractionEvent -> {
        // isInScrubbingMode copies event.start directly, so each ChartInteractionEvent sets the
        // flag rather than toggling it.
        return viewModel.copy(
          isInScrubbingMode = event.start)
      }
      else -> return viewModel
    }
  }
}
