/*
 * Maps each view model to the RecurringPickerStep held in recurringFrequencySection and reads no
 * other state.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.recurring.RecurringPickerStep
import io.reactivex.functions.Function

object SectionMapper : Function<BuyViewModel, RecurringPickerStep> {
    override fun apply(viewModel: BuyViewModel): RecurringPickerStep {
        return viewModel.recurringFrequencySection
    }
}
