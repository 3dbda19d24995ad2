/*
 * Passes a CollectionBuyViewModel only when its standardFrequency flag is true.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object IsCompletePredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.standardFrequency
}
