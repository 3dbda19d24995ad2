package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

/**
 * Emits hasSeenAmountTooSmallDialog, or false while it is still null.
 */
object ToggleMapper : Function<CollectionBuyViewModel, Boolean?> {
  override fun apply(vm: CollectionBuyViewModel): Boolean? = vm.hasSeenAmountTooSmallDialog ?: false
}
