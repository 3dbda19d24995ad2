/*
 * Acts as the presenter's reducer, folding each event or delete result into the next
 * RecurringBuysViewModel. Each handled type changes only its own fields through copy. Any other
 * value, including OnDeleteRecurringOrderEvent, returns the incoming state unchanged.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.actions.DeleteRecurringOrderResult
import com.velrivex.invest.ui.buy.ResetEvent
import io.reactivex.functions.BiFunction

internal object ViewStateReducer : BiFunction<RecurringBuysViewModel, Any, RecurringBuysViewModel> {

    override fun apply(viewState: RecurringBuysViewModel, behavior: Any): RecurringBuysViewModel {
        var newViewState = viewState
        when (behavior) {
            is RecurringBuysAction.OrdersChanged -> {
                newViewState = newViewState.copy(
                        orders = behavior.orders)
            }

            is DeleteRecurringOrderResult.DeleteRecurringOrderLoading -> {
                // Loading sets the flag but leaves any earlier error in place.
                newViewState = newViewState.copy(
                        deletionInProgress = true)
            }

            is DeleteRecurringOrderResult.DeleteRecurringOrderCancelled -> {
                // Cancelling clears both the flag and the error.
                newViewState = newViewState.copy(
                        deletionInProgress = false,
                        deletionError = null)
            }

            is DeleteRecurringOrderResult.Error -> {
                // The Error result itself is stored so the view can read it; a later ResetEvent or
                // cancel clears it.
                newViewState = newViewState.copy(
                        deletionInProgress = false,
                        deletionError = behavior)
            }

            is RecurringBuysAction.SwipeToDeletePerformed -> {
                // The swipe sets deletionInProgress directly, so a false swipe also ends the
                // in-progress state.
                newViewState = newViewState.copy(
                        deletionInProgress = behavior.swiped)
            }

            is ResetEvent -> {
                // Only the error is cleared; orders and deletionInProgress keep their values.
                newViewState = newViewState.copy(
                        deletionError = null)
            }
        }
        return newViewState
    }
}
