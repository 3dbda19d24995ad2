/*
 * Maps a view model to the rows returned by buildQuoteRows, for display as buy items.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Function

object ItemsMapper : Function<CollectionBuyViewModel, List<BuyItem.CollectionBuyItem>> {
    override fun apply(vm: CollectionBuyViewModel): List<BuyItem.CollectionBuyItem> = vm.buildQuoteRows()
}
