/*
 * Passes view models that are flagged as a one-time buy and already hold an order.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object ConfirmedOrderFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.oneTimeBuy && viewModel.order != null
    }
}
