/*
 * Pairs the view model's standardFrequency flag with its selectedFrequency, so downstream code
 * gets both in one emission.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object FlagAndStateMapper : Function<CollectionBuyViewModel, Pair<Boolean, RecurringFrequency>> {
    override fun apply(vm: CollectionBuyViewModel): Pair<Boolean, RecurringFrequency> = vm.standardFrequency to vm.selectedFrequency
}
