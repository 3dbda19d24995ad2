/*
 * Passes only models with a non-null confirmOrderError, as PaymentMethodRequiredMapper needs.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasPaymentDetailsPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.confirmOrderError != null
}
