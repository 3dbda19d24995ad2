/*
 * Bundles recurringFrequencySection and selectedFrequency into one Pair, with the step first, so
 * subscribers get both from the same view model, for example first = FREQUENCY, second = its
 * frequency.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import io.reactivex.functions.Function

object SectionPairMapper: Function<BuyViewModel, Pair<RecurringPickerStep, RecurringFrequency>> {
    override fun apply(viewModel: BuyViewModel): Pair<RecurringPickerStep, RecurringFrequency> {
        return Pair(viewModel.recurringFrequencySection, viewModel.selectedFrequency)
    }
}
