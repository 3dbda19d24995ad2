/*
 * Passes view models that hold an order but are not flagged as a one-time buy.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object NoOrderPendingFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return !viewModel.oneTimeBuy && viewModel.order != null
    }
}
