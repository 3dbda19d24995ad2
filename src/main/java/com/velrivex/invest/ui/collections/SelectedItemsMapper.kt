/*
 * Maps a view model to the rows from buildRetryRows rather than buildQuoteRows.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object SelectedItemsMapper : Function<CollectionBuyViewModel, List<BuyItem.CollectionBuyItem>> {
    override fun apply(it: CollectionBuyViewModel): List<BuyItem.CollectionBuyItem> = it.buildRetryRows()
}
