/*
 * Passes view models whose order is complete and that do not show the recurring hint.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object ActiveNonRecurringFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.orderComplete && !viewModel.showRecurringHint
    }
}
