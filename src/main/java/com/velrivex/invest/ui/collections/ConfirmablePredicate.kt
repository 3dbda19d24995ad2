/*
 * Passes only when hasSeenAmountTooSmallDialog is true, not null or false, and isGuidedExperience
 * holds.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object ConfirmablePredicate : Predicate<CollectionBuyViewModel> {
  override fun test(it: CollectionBuyViewModel): Boolean = it.hasSeenAmountTooSmallDialog == true && it.isGuidedExperience
}
