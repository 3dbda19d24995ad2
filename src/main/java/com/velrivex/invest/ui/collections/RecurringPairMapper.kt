/*
 * Pairs each model's recurringFrequencySection with its selectedFrequency, which may be null, so
 * both values reach downstream together as first and second.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.ui.recurring.RecurringFrequency
import com.velrivex.invest.ui.recurring.RecurringPickerStep
import io.reactivex.functions.Function

object RecurringPairMapper : Function<CollectionBuyViewModel, Pair<RecurringPickerStep, RecurringFrequency?>> {
  override fun apply(it: CollectionBuyViewModel): Pair<RecurringPickerStep, RecurringFrequency?> = it.recurringFrequencySection to it.selectedFrequency
}
