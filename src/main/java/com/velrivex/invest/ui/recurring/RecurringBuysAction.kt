/*
 * UI events for the recurring-buys screen. ViewStateReducer handles OrdersChanged and
 * SwipeToDeletePerformed, while OnDeleteRecurringOrderEvent is only routed by the presenter to the
 * delete call.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.mvi.UiEvent

sealed class RecurringBuysAction : UiEvent {

    data class OrdersChanged(val orders: List<RecurringOrderItem>) : RecurringBuysAction()

    data class OnDeleteRecurringOrderEvent(val order: DeletedRecurringOrder) : RecurringBuysAction()

    data class SwipeToDeletePerformed(val swiped: Boolean) : RecurringBuysAction()
}
