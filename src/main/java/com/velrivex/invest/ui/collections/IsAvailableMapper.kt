/*
 * Maps each CollectionBuyViewModel to its createRecurringInProgress flag, unchanged.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object IsAvailableMapper : Function<CollectionBuyViewModel, Boolean> {
  override fun apply(it: CollectionBuyViewModel): Boolean = it.createRecurringInProgress
}
