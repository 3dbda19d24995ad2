/*
 * Passes only view models with a non-null createRecurringError, which is the value QuoteMapper and
 * QuoteGetter return.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object HasQuotePredicate : Predicate<BuyViewModel> {
    override fun test(viewModel: BuyViewModel): Boolean {
        return viewModel.createRecurringError != null
    }
}
