/*
 * Returns a new OrderItem copied from the held orderItem, with value1 set to t1 and value2 set to
 * t2.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.buy.BuyActivity.OrderItem
import io.reactivex.functions.BiFunction

class RecurringFormBuilder(private val orderItem: OrderItem) : BiFunction<String, String, OrderItem> {
    override fun apply(t1: String, t2: String): OrderItem {
        return orderItem.copy(
            value1 = t1,
            value2 = t2
        )
    }
}
