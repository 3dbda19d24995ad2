/*
 * Pairs the view model's order, which may be null, with its selectedFrequency using the infix to,
 * so both arrive in one emission.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.Order
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object OrderFrequencyMapper : Function<BuyViewModel2, Pair<Order?, RecurringFrequency>> {
    override fun apply(viewModel: BuyViewModel2): Pair<Order?, RecurringFrequency> {
        return viewModel.order to viewModel.selectedFrequency
    }
}
