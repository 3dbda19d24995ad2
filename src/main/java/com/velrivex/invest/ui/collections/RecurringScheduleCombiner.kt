/*
 * The Unit argument is ignored, and the result depends only on the view model combined with it,
 * whichever event fired.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.ui.recurring.RecurringFrequency
import io.reactivex.functions.BiFunction

/**
 * Maps a Unit trigger to selectedFrequency.
 */
object RecurringScheduleCombiner : BiFunction<Unit, CollectionBuyViewModel, RecurringFrequency> {
  override fun apply(unit: Unit, vm: CollectionBuyViewModel): RecurringFrequency = vm.selectedFrequency
}
