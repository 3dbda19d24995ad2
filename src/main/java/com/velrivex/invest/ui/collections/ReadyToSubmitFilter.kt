/*
 * Passes only guided-experience view models that have a guidedCollection, have standardFrequency
 * off, have at least one quote row and have a non-blank amount.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object ReadyToSubmitFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean {
        return it.isGuidedExperience && it.guidedCollection != null && !it.standardFrequency && it.buildQuoteRows().isNotEmpty() && !it.amount.isBlank()
    }
}
