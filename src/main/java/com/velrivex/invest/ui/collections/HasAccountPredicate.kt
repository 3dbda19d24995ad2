/*
 * Lets a model through only when collection is non-null, like HasFundingSourcePredicate.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasAccountPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.collection != null
}
