package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

/**
 * Emits hasSeenAmountTooSmallDialog, which can be null as well as true or false.
 */
object ToggleMapper : Function<CollectionBuyViewModel, Boolean?> {
  override fun apply(vm: CollectionBuyViewModel): Boolean? = vm.hasSeenAmountTooSmallDialog
}
