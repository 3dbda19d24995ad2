/*
 * Returns the CollectionBuyViewModel argument as it is, so the Unit trigger only marks when a
 * model is emitted.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.BiFunction

object ViewModelSelectCombiner : BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> {
  override fun apply(unit: Unit, vm: CollectionBuyViewModel): CollectionBuyViewModel = vm
}
