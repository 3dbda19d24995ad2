/*
 * Drives the market summary screen for one currency code as an MVI loop: streams and view actions
 * become events, and SummaryReducer folds each one into a MarketSummaryViewModel. externalEvents
 * merges the live rate, currency and fiat currency with a one-shot chart load. eventMapper adds a
 * fresh load each time the user picks a range. ChartManager supplies the range for both the
 * initial state and the first load, and receives each new selection.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.ChartManager
import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.chart.model.HistoricalData
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class MarketSummaryPresenter(private val currencyCode: String,
                             private val historicalManager: ChartManager,
                             private val currencyManager: CurrencyRepository,
                             private val rateManager: RateRepository) : BasePresenter<MviView<MarketSummaryViewModel>, MarketSummaryViewModel>() {

  data class RateChanged(val rate: Rate) : UiEvent

  data class CurrencyChangedEvent(val currency: Currency) : UiEvent

  data class FiatCurrencyChanged(val fiatCurrency: Currency): UiEvent

  data class HistoricalDataChangedEvent(val historicalData: HistoricalData): UiEvent

  /**
   * bindStates runs during construction, after Kotlin has already assigned the primary-constructor
   * properties that the overridden methods read.
   */
  init {
    bindStates()
  }

  override fun initialState(): MarketSummaryViewModel {
    // Reads the same stored range that externalEvents uses for its first chart load, so the
    // initial state and the first data agree.
    return MarketSummaryViewModel(currencyCode, true, historicalManager.getChartDetailRange())
  }

  override fun externalEvents(): Flowable<Any> {
    val rateFlow = rateManager.getRate(currencyCode).map(RateChangedMapper)
    val currencyFlow = currencyManager.streamCurrency(currencyCode).map(CurrencyChangedMapper)
    // distinctUntilChanged drops repeated equal currencies, so the reducer is not sent identical
    // FiatCurrencyChanged events.
    val fiatFlow = currencyManager.streamCurrencyOrUsd().distinctUntilChanged().map(FiatCurrencyChangedMapper)
    val range = historicalManager.getChartDetailRange()
    // fetchRates must complete before streamChartData is subscribed. take(1) then ends this branch
    // after one snapshot. If the fetch fails, its error goes into the merged stream.
    val historicalFlow = historicalManager.fetchRates(range, currencyCode).andThen(historicalManager.streamChartData(currencyCode, range).take(1).map(HistoricalDataChangedMapper))
    val fetchData = Flowable.mergeArray<Any>(rateFlow, currencyFlow, fiatFlow, historicalFlow)
    return fetchData
  }

  override fun eventMapper(): FlowableTransformer<Any, Any> {
    return ActionTransformer<ChartRange, UiEvent>(FlowableTransformer<ChartRange, UiEvent> { it.switchMap { range ->
      historicalManager.setChartDetailRange(currencyCode, range)
      // switchMap cancels a pending load when a newer range arrives, so only the latest
      // selection's data is emitted. setChartDetailRange runs synchronously for every selection,
      // before its fetch starts.
      historicalManager.fetchRates(range, currencyCode).andThen(historicalManager.streamChartData(currencyCode, range).take(1).map(HistoricalDataReloadMapper))
    }})
  }

  override fun reducer(): BiFunction<MarketSummaryViewModel, Any, MarketSummaryViewModel> {
    return SummaryReducer
  }

}
