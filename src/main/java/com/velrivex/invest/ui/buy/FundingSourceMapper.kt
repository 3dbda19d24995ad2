/*
 * Returns confirmRecurringError, which may be null; RxJava 2 rejects null map results, so
 * HasFundingPredicate should filter first.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.actions.RecurringOrderResult
import io.reactivex.functions.Function

object FundingSourceMapper : Function<BuyViewModel, RecurringOrderResult.Error?> {
    override fun apply(viewModel: BuyViewModel): RecurringOrderResult.Error? {
        return viewModel.confirmRecurringError
    }
}
