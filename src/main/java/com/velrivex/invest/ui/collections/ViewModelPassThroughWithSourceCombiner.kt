/*
 * Drops the Unit value and yields the paired CollectionBuyViewModel, behaving like
 * ViewModelPassThroughCombiner.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.BiFunction

object ViewModelPassThroughWithSourceCombiner : BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> {
  override fun apply(unit: Unit, vm: CollectionBuyViewModel): CollectionBuyViewModel = vm
}
