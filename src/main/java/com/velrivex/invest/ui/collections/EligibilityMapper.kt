/*
 * Maps each CollectionBuyViewModel to the result of its isBusy() call.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object EligibilityMapper : Function<CollectionBuyViewModel, Boolean> {
  override fun apply(it: CollectionBuyViewModel): Boolean = it.isBusy()
}
