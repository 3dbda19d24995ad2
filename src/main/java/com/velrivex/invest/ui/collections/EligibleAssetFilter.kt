/*
 * Passes a view model only when it has a collection, both standardFrequency and isGuidedExperience
 * are false, and enableConfirmDialog is true.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object EligibleAssetFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean {
        return it.collection != null && !it.standardFrequency && !it.isGuidedExperience && it.enableConfirmDialog
    }
}
