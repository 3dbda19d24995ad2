/*
 * Keeps the state of a market's assets section up to date by listening to six repository streams
 * tied to one currency code. Each stream's values are wrapped in their own event type and merged
 * into one Flowable. The pass-through mapper hands those events on unchanged to the reducer. The
 * reducer copies each event's payload into one field of MarketAssetsViewModel. The starting state
 * holds only an Allocation for the currency code, and the other fields fill in as events arrive.
 */
package com.velrivex.invest.ui.markets.details.assets

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Allocation
import com.velrivex.invest.domain.portfolio.PortfolioRepository
import com.velrivex.invest.domain.portfolio.model.CostBase
import com.velrivex.invest.domain.portfolio.model.Stats
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

/**
 * Presenter for the assets section of a market's details screen.
 */
class MarketAssetsPresenter(
    private val currencyCode: String,
    private val balanceManager: BalanceStreams,
    private val currencyManager: CurrencyRepository,
    private val sessionManager: SessionController,
    private val portfolioManager: PortfolioRepository
) :
    BasePresenter<AssetsView, MarketAssetsViewModel>() {

    override fun initialState() = createInitialState()

    /**
     * Each source gets a distinct event class so the reducer can tell which field to update.
     * mergeArray interleaves values in arrival order, so there is no fixed order between sources.
     */
    override fun externalEvents(): Flowable<Any> =
        Flowable.mergeArray(
            balanceManager.streamAllocation(currencyCode).map { AssetChangedEvent(it) },
            portfolioManager.streamCostBasis(currencyCode).map { StatsChangedEvent(it) },
            currencyManager.streamCurrency(currencyCode).map { CurrencyChangedEvent(it) },
            sessionManager.streamSignedIn().map { SessionChangedEvent(it) },
            portfolioManager.streamCurrencySummary(currencyCode).map { TotalReturnStatsChangedEvent(it) },
            currencyManager.streamCurrencyOrUsd(false).map { BaseCurrencyChangedEvent(it) }
        )

    override fun reducer() = Reducer

    /**
     * No event is filtered or transformed here, so each merged event reaches the reducer as it was
     * emitted.
     */
    override fun eventMapper() = PassThroughTransformer

    /**
     * Constructor properties are assigned before this block runs, so initialState and
     * externalEvents can already read currencyCode and the repositories when bindStates is called.
     */
    init {
        bindStates()
    }

    /**
     * All fields other than allocation keep their defaults (null, or false for isFullySignedIn)
     * until the matching event arrives.
     */
    protected fun createInitialState() = MarketAssetsViewModel(
        Allocation(currencyCode)
    )

    data class AssetChangedEvent(
        val allocation: Allocation
    ) : UiEvent

    data class StatsChangedEvent(
        val costBase: CostBase
    ) : UiEvent

    data class TotalReturnStatsChangedEvent(
        val totalReturnStats: Stats
    ) : UiEvent

    data class BaseCurrencyChangedEvent(
        val baseCurrency: Currency2
    ) : UiEvent

    data class CurrencyChangedEvent(
        val currency: Currency2
    ) : UiEvent

    data class SessionChangedEvent(
        val isFullySignedIn: Boolean
    ) : UiEvent

    protected object PassThroughTransformer : FlowableTransformer<Any, Any> {
        override fun apply(upstream: Flowable<Any>) = upstream
    }

    /**
     * Each event returns a copy with exactly one field replaced. For example,
     * SessionChangedEvent(true) applied to the initial state gives isFullySignedIn = true, while
     * allocation and the null fields stay as they were.
     */
    protected object Reducer : BiFunction<MarketAssetsViewModel, Any, MarketAssetsViewModel> {
        override fun apply(
            viewModel: MarketAssetsViewModel,
            event: Any
        ): MarketAssetsViewModel {
            var newViewModel = viewModel
            // An event of any other type matches no branch, so the same view model instance is
            // returned unchanged.
            when (event) {
                is AssetChangedEvent -> newViewModel = viewModel.copy(allocation = event.allocation)
                is CurrencyChangedEvent -> newViewModel = viewModel.copy(currency = event.currency)
                is StatsChangedEvent -> newViewModel = viewModel.copy(costBase = event.costBase)
                is SessionChangedEvent -> newViewModel =
                    viewModel.copy(isFullySignedIn = event.isFullySignedIn)
                is TotalReturnStatsChangedEvent -> newViewModel =
                    viewModel.copy(totalReturnStats = event.totalReturnStats)
                is BaseCurrencyChangedEvent -> newViewModel =
                    viewModel.copy(baseCurrency = event.baseCurrency)
            }
            return newViewModel
        }
    }
}
