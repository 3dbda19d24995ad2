/*
 * Drives the interstitial screen's presenter, whose only effect is recording in preferences that
 * the interstitial was viewed. Its state never changes, because the reducer returns the state it
 * receives and the mapper passes events through.
 */
package com.velrivex.invest.ui.recurring.interstitial

import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class RecurringBuyInterstitialPresenter(
    private val preferenceManager: AppPreferencesRepository
) : BasePresenter<MviView<RecurringBuyInterstitialViewState>, RecurringBuyInterstitialViewState>() {

    protected fun createViewState() = RecurringBuyInterstitialViewState()

    init {
        bindStates()
    }

    override fun initialState() = createViewState()

    override fun externalEvents(): Flowable<Any> {
        // The flag is written when this method is called, not when its single Unit is emitted.
        preferenceManager.markRecurringBuyInterstitialViewed()
        return Flowable.just(Unit)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { it }

    override fun reducer() =
        BiFunction<RecurringBuyInterstitialViewState, Any, RecurringBuyInterstitialViewState> { viewState, _ ->
            viewState
        }
}
