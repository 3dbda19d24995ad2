/*
 * Passes a CollectionBuyViewModel only when its fiatCurrency is not null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasBankReferencePredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.fiatCurrency != null
}
