/*
 * Lets a CollectionBuyViewModel through only when its fiatCurrency is set.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasPaymentPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.fiatCurrency != null
}
