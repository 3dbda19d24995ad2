/*
 * Maps each view model to its selectedFrequency, the same field that the disabled dialog compares
 * against NoFrequency.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object FrequencyMapper : Function<BuyViewModel2, RecurringFrequency> {
    override fun apply(viewModel: BuyViewModel2): RecurringFrequency {
        return viewModel.selectedFrequency
    }
}
