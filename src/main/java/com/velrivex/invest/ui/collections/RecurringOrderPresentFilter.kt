/*
 * Passes a view model only once createdRecurringOrder is non-null.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object RecurringOrderPresentFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean = it.createdRecurringOrder != null
}
