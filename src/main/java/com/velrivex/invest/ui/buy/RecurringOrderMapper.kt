/*
 * Returns createdRecurringOrder, which is null when absent; RxJava 2 map rejects null, so
 * HasRecurringOrderPredicate should filter first.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.RecurringOrder
import io.reactivex.functions.Function

object RecurringOrderMapper : Function<BuyViewModel, RecurringOrder?> {
    override fun apply(viewModel: BuyViewModel): RecurringOrder? {
        return viewModel.createdRecurringOrder
    }
}
