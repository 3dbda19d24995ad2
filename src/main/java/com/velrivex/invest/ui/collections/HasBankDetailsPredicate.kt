/*
 * Passes only when collection exists and its collectionKey is non-null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasBankDetailsPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.collection?.collectionKey != null
}
