/*
 * Maps each CollectionBuyViewModel to its recurringFrequencySection, the same RecurringPickerStep
 * that RecurringPairMapper puts first in its pair.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.ui.recurring.RecurringPickerStep
import io.reactivex.functions.Function

object RecurringTemplateMapper : Function<CollectionBuyViewModel, RecurringPickerStep> {
  override fun apply(it: CollectionBuyViewModel): RecurringPickerStep = it.recurringFrequencySection
}
