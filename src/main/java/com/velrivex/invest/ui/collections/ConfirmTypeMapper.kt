/*
 * Maps each CollectionBuyViewModel to its error, which may be null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object ConfirmTypeMapper : Function<CollectionBuyViewModel, CollectionBuyViewModel.Error?> {
  override fun apply(vm: CollectionBuyViewModel): CollectionBuyViewModel.Error? = vm.error
}
