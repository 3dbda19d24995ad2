/*
 * Builds the same order-and-frequency pair as OrderFrequencyMapper, here through the Pair
 * constructor. The order may be null when none exists.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.Order
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object OrderFrequencyPairMapper : Function<BuyViewModel2, Pair<Order?, RecurringFrequency>> {
    override fun apply(viewModel: BuyViewModel2): Pair<Order?, RecurringFrequency> {
        return Pair(viewModel.order, viewModel.selectedFrequency)
    }
}
