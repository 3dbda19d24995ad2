/*
 * Passes only when fiatCurrency is non-null, the same test as HasPaymentPredicate.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasLinkedAccountPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.fiatCurrency != null
}
