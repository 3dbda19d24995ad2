/*
 * Maps each CollectionBuyViewModel to its confirmOrderError, a nullable
 * CollectionOrdersState.Error, letting null through, unlike PaymentMethodRequiredMapper.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.actions.CollectionOrdersState
import io.reactivex.functions.Function

object PaymentMethodMapper : Function<CollectionBuyViewModel, CollectionOrdersState.Error?> {
  override fun apply(vm: CollectionBuyViewModel): CollectionOrdersState.Error? = vm.confirmOrderError
}
