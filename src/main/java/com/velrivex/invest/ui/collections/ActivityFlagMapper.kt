/*
 * Maps each CollectionBuyViewModel to the Boolean that its isRetryBusy() call returns.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object ActivityFlagMapper : Function<CollectionBuyViewModel, Boolean> {
  override fun apply(it: CollectionBuyViewModel): Boolean = it.isRetryBusy()
}
