/*
 * Maps a view model to createdRecurringOrder, which may be null, so the result type is nullable.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.RecurringOrder
import io.reactivex.functions.Function

object RecurringOrderMapper : Function<CollectionBuyViewModel, RecurringOrder?> {
    override fun apply(vm: CollectionBuyViewModel): RecurringOrder? = vm.createdRecurringOrder
}
