/*
 * Returns the model's error, and the !! throws NullPointerException when error is null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object ConfirmTypeRequiredMapper : Function<CollectionBuyViewModel, CollectionBuyViewModel.Error> {
  override fun apply(it: CollectionBuyViewModel): CollectionBuyViewModel.Error = it.error!!
}
