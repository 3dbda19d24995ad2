/*
 * Copies the held orderItem with the two incoming strings, t1 in value1 and t2 in value2, and
 * returns that new OrderItem.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.buy.BuyActivity.OrderItem
import io.reactivex.functions.BiFunction

class LimitFormBuilder(private val orderItem: OrderItem) : BiFunction<String, String, OrderItem> {
    override fun apply(t1: String, t2: String): OrderItem {
        return orderItem.copy(
            value1 = t1,
            value2 = t2
        )
    }
}
