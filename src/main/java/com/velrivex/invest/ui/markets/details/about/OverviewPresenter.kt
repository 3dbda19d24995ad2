/*
 * Turns the repository's currency stream into about-screen states. Each emission of streamCurrency
 * for the given code becomes a CurrencyChangedEvent, which the reducer folds into a
 * MarketAboutViewModel. The fold starts from an empty state whose currency is null. The event
 * mapper passes every event through unchanged.
 */
package com.velrivex.invest.ui.markets.details.about

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class OverviewPresenter(
    private val currencyCode: String,
    private val currencyManager: CurrencyRepository
) : BasePresenter<MviView<MarketAboutViewModel>, MarketAboutViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): MarketAboutViewModel {
        return createInitialState()
    }

    protected fun createInitialState(): MarketAboutViewModel {
        return MarketAboutViewModel()
    }

    override fun externalEvents(): Flowable<Any> {
        return currencyManager.streamCurrency(currencyCode)
            .map { CurrencyChangedEvent(it) }
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer{
            it
        }
    }

    override fun reducer(): BiFunction<MarketAboutViewModel, Any, MarketAboutViewModel> {
        return BiFunction { state, event ->

            when (event) {
                is CurrencyChangedEvent -> {
                    // Only the currency field is replaced; any other event returns the previous
                    // state as is.
                    return@BiFunction state.copy(currency = event.currency)
                }
                else -> return@BiFunction state
            }

        }
    }


}
