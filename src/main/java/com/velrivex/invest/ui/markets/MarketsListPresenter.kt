/*
 * Drives the markets list screen by merging outside streams with view intents and folding all of
 * them through ViewStateReducer into MarketsUiModel states. Chart range changes switch to a market
 * fetch for that range, so a new range drops the fetch still pending for the old one. Sign-in
 * changes become SessionChangedEvent. The first non-empty item list is saved once as market codes.
 * eventMapper passes each action through as it is, and also sends date range intents to the chart
 * manager and refresh intents through the rate transformer.
 */
package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.chart.ChartManager
import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.markets.MarketsInteractor
import com.velrivex.invest.domain.market.item.MarketItem
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.markets.MarketsIntent.OnDateRangeChanged
import com.velrivex.invest.ui.markets.MarketsIntent.RefreshData
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import java.util.concurrent.Callable

class MarketsListPresenter constructor(
  private val marketsManager: MarketsInteractor,
  private val historicalManager: ChartManager,
  private val sessionManager: SessionController,
  private val rateManager: RateRepository,
  private val preferenceManager: AppPreferencesRepository
) : BasePresenter<MviView<MarketsUiModel>, MarketsUiModel>() {

  init {
    // bindStates() runs during construction, so every constructor dependency must already be usable
    // here.
    bindStates()
  }

  data class MarketsChangedEvent(val marketItems: List<MarketItem>, val range: ChartRange) : UiEvent
  data class SessionChangedEvent(val isFullySignedIn: Boolean) : UiEvent

  /**
   * The range is read synchronously, so the first state already carries the stored chart range
   * before any stream emits.
   */
  override fun initialState(): MarketsUiModel {
    return MarketsUiModel(
        range = historicalManager.getChartRange()
    )
  }

  override fun externalEvents(): Flowable<Any> {
    val marketChanges = historicalManager.streamChartRange()
        .switchMap { range ->
          marketsManager.getMarkets(range)
              .map {
                MarketsChangedEvent(it, range)
              }
        }
    val sessionChanges = sessionManager.streamSignedIn()
        .map(SignedInMapper)

    // take(1) means market codes are saved only for the first non-empty list this presenter sees,
    // not on later refreshes. The Completable emits no items, so this branch adds only completion
    // or an error to the merge.
    val marketsItemViewed = this.states
        .distinctUntilChanged(ItemsSelector)
        .filter(NonEmptyFilter)
        .map(ItemsExtractor)
        .take(1)
        .flatMapCompletable {
          preferenceManager.saveMarketCodes(it)
        }
        .toFlowable<Any>()

    return Flowable
        .merge(marketChanges, sessionChanges, marketsItemViewed)
  }


  override fun eventMapper(): FlowableTransformer<Any, Any> {
    val rangeTransformer = FlowableTransformer<ChartRange, Any> { actions ->
      actions.switchMap { range ->
        Flowable.fromCallable(Callable {
          historicalManager.setChartRange("markets", range)
        })
      }
    }
    return FlowableTransformer<Any, Any> { actions ->
      actions.publish {
        Flowable.merge(
            it,
            it.ofType(OnDateRangeChanged::class.java)
                .map(RangeExtractor)
                .compose(rangeTransformer),
            it.ofType(RefreshData::class.java)
                .compose(rateManager.rateTransformer)
        )
      }
    }
  }

  override fun reducer(): BiFunction<MarketsUiModel, Any, MarketsUiModel> {
    return ViewStateReducer
  }

}
