/*
 * Drives the limits screen. Limits from the provider become LimitsChanged events, the event mapper
 * derives CurrencyChanged events from them, and LimitsReducer folds both into the state, starting
 * from an empty LimitsActivityViewModel. bindStates runs in init, after Kotlin has assigned the
 * constructor properties.
 */
package com.velrivex.invest.ui.settings.limits

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.limits.LimitsProvider
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class LimitsViewModel(
    private val currencyManager: CurrencyRepository,
    private val limitsManager: LimitsProvider
) : BasePresenter<LimitsActivity, LimitsActivityViewModel>() {

    init {
        bindStates()
    }

    override fun initialState() = LimitsActivityViewModel()

    override fun externalEvents(): Flowable<Any> {
        return limitsManager.getLimits().map(LimitsChangedMapper)
    }

    // Whenever the limits change, follow the currency of the first limit.
    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return MergedEventTransformer(FlowableTransformer<LimitsEvent.LimitsChanged, LimitsEvent.CurrencyChanged> {
            // switchMap drops the previous currency stream whenever the limits change again, so
            // only the currency of the latest first limit is followed. An empty list emits
            // nothing, which leaves the last currency in state.
            it.switchMap { event ->
                val first = event.limits.firstOrNull() ?: return@switchMap Flowable.empty<LimitsEvent.CurrencyChanged>()
                currencyManager.streamCurrency(first.cap.currency).map(CurrencyChangedMapper)
            }
        })
    }

    override fun reducer(): BiFunction<LimitsActivityViewModel, Any, LimitsActivityViewModel> = LimitsReducer
}
