/*
 * Passes a view model only when its isGuidedExperience flag is true.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object HasTransactionsFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean = it.isGuidedExperience
}
