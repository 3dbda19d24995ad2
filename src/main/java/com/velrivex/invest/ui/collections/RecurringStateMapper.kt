/*
 * Maps a view model to its selectedFrequency alone, without the flags or orders that the pair
 * mappers add.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.Function

object RecurringStateMapper : Function<CollectionBuyViewModel, RecurringFrequency> {
    override fun apply(it: CollectionBuyViewModel): RecurringFrequency = it.selectedFrequency
}
