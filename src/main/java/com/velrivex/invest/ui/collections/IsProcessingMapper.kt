/*
 * Maps each CollectionBuyViewModel to the Boolean returned by its isDismissed() call.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object IsProcessingMapper : Function<CollectionBuyViewModel, Boolean> {
  override fun apply(it: CollectionBuyViewModel): Boolean = it.isDismissed()
}
