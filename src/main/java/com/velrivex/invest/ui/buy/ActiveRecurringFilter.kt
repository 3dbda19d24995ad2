/*
 * Passes view models whose order is complete and that also show the recurring hint, the opposite
 * hint case to ActiveNonRecurringFilter.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object ActiveRecurringFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.orderComplete && viewModel.showRecurringHint
    }
}
