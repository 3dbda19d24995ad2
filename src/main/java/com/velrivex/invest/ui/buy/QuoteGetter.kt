/*
 * Returns createRecurringError or null; RxJava 2 rejects null map results, so HasQuotePredicate
 * should filter first.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import io.reactivex.functions.Function

object QuoteGetter: Function<BuyViewModel, CreateRecurringOrderResult.Error?> {
    override fun apply(viewModel: BuyViewModel): CreateRecurringOrderResult.Error? {
        return viewModel.createRecurringError
    }
}
