/*
 * Passes view models flagged oneTimeBuy, without checking whether an order exists.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object PendingFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.oneTimeBuy
    }
}
