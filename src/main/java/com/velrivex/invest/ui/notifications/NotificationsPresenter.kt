/*
 * Drives the notifications screen through an MVI presenter: it starts from a default view model,
 * passes events unchanged to the reducer, and the reducer returns a copied state for each known
 * intent.
 */
package com.velrivex.invest.ui.notifications

import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class NotificationsPresenter :
    BasePresenter<NotificationsActivity, NotificationsViewModel>() {

    override fun initialState() = NotificationsViewModel()

    /**
     * Flowable.never emits nothing and never completes, so this presenter adds no events of its
     * own to the stream.
     */
    override fun externalEvents(): Flowable<Any> = Flowable.never()

    /**
     * Identity transformer, so each event reaches the reducer as is.
     */
    override fun eventMapper() = FlowableTransformer<Any, Any> { it }

    /**
     * Initial sets inProgress; Retry and Error both clear it; any other event keeps the
     * state. emailPreference is never changed here.
     */
    override fun reducer() = BiFunction<NotificationsViewModel, Any, NotificationsViewModel> { state, event ->
        when (event) {
            is NotificationsIntent.Initial -> {
                state.copy(
                    inProgress = true
                )
            }
            is NotificationsIntent.Retry -> {
                state.copy(
                    inProgress = false
                )
            }
            is NotificationsIntent.Error -> {
                state.copy(
                    inProgress = false
                )
            }
            else -> {
                state
            }
        }
    }
}
