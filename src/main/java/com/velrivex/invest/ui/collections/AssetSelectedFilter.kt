/*
 * Passes a view model only when it has a collection and standardFrequency is true.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object AssetSelectedFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean = it.collection != null && it.standardFrequency
}
