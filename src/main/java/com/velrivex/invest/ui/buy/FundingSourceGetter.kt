/*
 * Returns the view model's confirmRecurringError, or null when none is set, and reads nothing
 * else; it does the same as FundingSourceMapper.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.actions.RecurringOrderResult
import io.reactivex.functions.Function

object FundingSourceGetter : Function<BuyViewModel, RecurringOrderResult.Error?> {
    override fun apply(viewModel: BuyViewModel): RecurringOrderResult.Error? {
        return viewModel.confirmRecurringError
    }
}
