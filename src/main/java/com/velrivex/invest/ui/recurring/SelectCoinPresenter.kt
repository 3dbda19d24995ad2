package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.chart.ChartRange as HistoricalRange
import com.velrivex.invest.domain.markets.MarketsInteractor
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.markets.MarketsUiModel
import com.velrivex.invest.ui.recurring.SelectCoinEvent.MarketsChangedEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class SelectCoinPresenter(private val marketsManager: MarketsInteractor) :
        BasePresenter<MviView<MarketsUiModel>, MarketsUiModel>() {

    init {
        // marketsManager is already assigned here, and the event sources below read it.
        bindStates()
    }

    /**
     * Starts on YEAR to match the first market load in eventMapper.
     */
    override fun initialState() = MarketsUiModel(range = HistoricalRange.YEAR)

    override fun externalEvents(): Flowable<Any> = Flowable.empty()

    /**
     * Markets load for YEAR, then for each OnDateRangeChanged, one stream per range, each result
     * tagged with the range it was requested for.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> = ActionTransformer(FlowableTransformer<HistoricalRange, Any> { actions ->
        actions.startWith(HistoricalRange.YEAR).switchMap { range ->
            marketsManager.getMarkets(range).map { items ->
                MarketsChangedEvent(items, range)
            }
        }
    })

    override fun reducer() = MarketsStateReducer
}
