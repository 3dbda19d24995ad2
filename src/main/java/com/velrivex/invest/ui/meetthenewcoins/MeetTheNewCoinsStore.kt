/*
 * Shows newly listed currencies ordered by market cap, rebuilt whenever either the new-currency
 * stream or the rate list emits. The combined, sorted list is wrapped in a
 * NewCurrenciesChangedEvent, passed through the event mapper unchanged, and the reducer swaps it
 * into the state.
 */
package com.velrivex.invest.ui.meetthenewcoins

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class MeetTheNewCoinsStore(private val currencyManager: CurrencyRepository,
                                         private val rateManager: RateRepository) : BasePresenter<MviView<MeetTheNewCoinsViewModel>, MeetTheNewCoinsViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): MeetTheNewCoinsViewModel {
        return MeetTheNewCoinsViewModel()
    }


    override fun externalEvents(): Flowable<Any> {
        // combineLatest emits only after both sources have emitted once, then on every later
        // emission of either. Null keys sort last in descending order, so if A has cap 5, B has 9
        // and C has no rate, the result is B, A, C.
        return Flowable.combineLatest(
                currencyManager.streamNewCurrencies(),
                rateManager.getAllRates(),
                BiFunction { currencies: List<Currency2>, rates: List<Rate> ->
                    // Highest market cap first; currencies without a rate compare as null
                    currencies.sortedByDescending { currency ->
                        rates.firstOrNull { it.currency == currency.code }?.marketCap?.amount
                    }
                }
        )
                .map { NewCurrenciesChangedEvent(it) }
    }


    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // Identity transformer: every event reaches the reducer unchanged.
        return FlowableTransformer { it }
    }

    override fun reducer(): BiFunction<MeetTheNewCoinsViewModel, Any, MeetTheNewCoinsViewModel> =
            BiFunction { state, event ->
                if (event is NewCurrenciesChangedEvent) {
                    state.withCurrencies(event.currencies)
                } else {
                    // Events of any other type leave the state as it is.
                    state
                }
            }
}
