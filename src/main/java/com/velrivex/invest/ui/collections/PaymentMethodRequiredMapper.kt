/*
 * Returns confirmOrderError as a non-null CollectionOrdersState.Error, and the !! throws
 * NullPointerException when it is null.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.actions.CollectionOrdersState
import io.reactivex.functions.Function

object PaymentMethodRequiredMapper : Function<CollectionBuyViewModel, CollectionOrdersState.Error> {
  override fun apply(it: CollectionBuyViewModel): CollectionOrdersState.Error = it.confirmOrderError!!
}
