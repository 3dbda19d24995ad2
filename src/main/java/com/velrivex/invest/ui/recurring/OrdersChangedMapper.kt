/*
 * Wraps each emitted list of recurring order items in an OrdersChanged action, so the list can
 * travel through the reducer like any other event.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.models.RecurringOrderItem
import io.reactivex.functions.Function

internal object OrdersChangedMapper : Function<List<RecurringOrderItem>, RecurringBuysAction.OrdersChanged> {
    override fun apply(it: List<RecurringOrderItem>): RecurringBuysAction.OrdersChanged {
        return RecurringBuysAction.OrdersChanged(it)
    }
}
