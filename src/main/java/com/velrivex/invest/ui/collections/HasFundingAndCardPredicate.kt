/*
 * Passes only when collection and exceedsBalanceError are both non-null; either null fails it.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasFundingAndCardPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.collection != null && it.exceedsBalanceError != null
}
