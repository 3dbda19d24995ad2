/*
 * Pairs orderSide with selectedFrequency, the two inputs DisabledDialogConsumer uses to choose its
 * text. For example, SELL with any frequency picks the sell text.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object OrderSideFrequencyMapper : Function<BuyViewModel2, Pair<OrderSide, RecurringFrequency>> {
    override fun apply(viewModel: BuyViewModel2): Pair<OrderSide, RecurringFrequency> {
        return viewModel.orderSide to viewModel.selectedFrequency
    }
}
