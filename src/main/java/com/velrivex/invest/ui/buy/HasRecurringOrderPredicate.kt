/*
 * Passes only when createdRecurringOrder is non-null, so RecurringOrderMapper placed after it
 * never returns null.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object HasRecurringOrderPredicate : Predicate<BuyViewModel> {
    override fun test(viewModel: BuyViewModel): Boolean {
        return viewModel.createdRecurringOrder != null
    }
}
