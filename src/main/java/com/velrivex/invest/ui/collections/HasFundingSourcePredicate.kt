/*
 * Lets a CollectionBuyViewModel through only when its collection is non-null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasFundingSourcePredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.collection != null
}
