/*
 * Maps each CollectionBuyViewModel to its showFundingSourceSelector flag, with no other logic.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object UpdateFlagMapper : Function<CollectionBuyViewModel, Boolean> {
  override fun apply(it: CollectionBuyViewModel): Boolean = it.showFundingSourceSelector
}
