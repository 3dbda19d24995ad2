/*
 * Creates an OrderItem that wraps the given view model through its viewModel parameter.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.buy.BuyActivity.OrderItem
import io.reactivex.functions.Function

object OrderFormMapper : Function<BuyViewModel2, OrderItem> {
    override fun apply(viewModel: BuyViewModel2): OrderItem {
        return OrderItem(viewModel = viewModel)
    }
}
