/*
 * Passes a view model only when buildQuoteRows yields at least one row.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object NonEmptyItemsFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean = it.buildQuoteRows().isNotEmpty()
}
