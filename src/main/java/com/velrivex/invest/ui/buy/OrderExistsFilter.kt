/*
 * Passes view models that hold an order, whatever their other flags are.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object OrderExistsFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.order != null
    }
}
