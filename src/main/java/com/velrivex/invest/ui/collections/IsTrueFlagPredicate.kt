/*
 * Passes only when collectionNotFound is exactly true; null and false both fail.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object IsTrueFlagPredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.collectionNotFound == true
}
