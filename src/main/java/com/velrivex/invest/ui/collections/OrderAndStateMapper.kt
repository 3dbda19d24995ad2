/*
 * Pairs the view model's createdRecurringOrder, which can be null, with its selectedFrequency, so
 * consumers must handle a null first element.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object OrderAndStateMapper : Function<CollectionBuyViewModel, Pair<RecurringOrder?, RecurringFrequency>> {
    override fun apply(vm: CollectionBuyViewModel): Pair<RecurringOrder?, RecurringFrequency> = vm.createdRecurringOrder to vm.selectedFrequency
}
