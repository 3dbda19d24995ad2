/*
 * Passes only models whose error is non-null, as ConfirmTypeRequiredMapper needs.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasConfirmTypePredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.error != null
}
