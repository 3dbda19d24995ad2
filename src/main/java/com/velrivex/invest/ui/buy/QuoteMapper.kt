/*
 * Does the same lookup as QuoteGetter: it returns the nullable createRecurringError and ignores
 * every other field.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.actions.CreateRecurringOrderResult
import io.reactivex.functions.Function

object QuoteMapper : Function<BuyViewModel, CreateRecurringOrderResult.Error?> {
    override fun apply(viewModel: BuyViewModel): CreateRecurringOrderResult.Error? {
        return viewModel.createRecurringError
    }
}
