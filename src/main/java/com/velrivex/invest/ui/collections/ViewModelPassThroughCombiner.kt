/*
 * Ignores the Unit trigger and returns the CollectionBuyViewModel it was combined with, as the
 * same instance.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.BiFunction

object ViewModelPassThroughCombiner : BiFunction<Unit, CollectionBuyViewModel, CollectionBuyViewModel> {
  override fun apply(unit: Unit, vm: CollectionBuyViewModel): CollectionBuyViewModel = vm
}
