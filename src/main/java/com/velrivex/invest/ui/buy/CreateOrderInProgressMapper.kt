/*
 * Maps each view model to its createOrderInProgress flag, emitting true or false for every item.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object CreateOrderInProgressMapper : Function<BuyViewModel2, Boolean> {
    override fun apply(viewModel: BuyViewModel2): Boolean {
        return viewModel.createOrderInProgress
    }
}
