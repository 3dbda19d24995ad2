/*
 * Passes a CollectionBuyViewModel only when its collection is not null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object FundingSourceSetPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.collection != null
}
