/*
 * Maps each CollectionBuyViewModel to its inProgress flag as it is.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object IsDirtyMapper : Function<CollectionBuyViewModel, Boolean> {
  override fun apply(it: CollectionBuyViewModel): Boolean = it.inProgress
}
