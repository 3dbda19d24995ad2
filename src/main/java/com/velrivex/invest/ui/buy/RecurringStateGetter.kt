/*
 * Combiner that ignores its Unit trigger and returns the selectedFrequency of the BuyViewModel
 * passed alongside it, so each trigger yields a frequency.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.BiFunction

object RecurringStateGetter : BiFunction<Unit, BuyViewModel, RecurringFrequency> {
    override fun apply(unit: Unit, viewModel: BuyViewModel): RecurringFrequency {
        return viewModel.selectedFrequency
    }
}
