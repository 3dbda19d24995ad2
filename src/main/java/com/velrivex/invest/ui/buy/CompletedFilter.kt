/*
 * Emits the view model's createRecurringInProgress flag as a Boolean for each item, mapping the
 * stream instead of filtering it.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object CompletedFilter : Function<BuyViewModel2, Boolean> {
    override fun apply(viewModel: BuyViewModel2): Boolean {
        return viewModel.createRecurringInProgress
    }
}
