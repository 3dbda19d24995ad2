/*
 * Passes only view models with a non-null confirmRecurringError, which is the value
 * FundingSourceMapper returns.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object HasFundingPredicate : Predicate<BuyViewModel> {
    override fun test(viewModel: BuyViewModel): Boolean {
        return viewModel.confirmRecurringError != null
    }
}
