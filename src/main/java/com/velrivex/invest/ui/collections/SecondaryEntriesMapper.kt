/*
 * Maps a view model to its retryOrders list, as opposed to orders, which HistoryEntriesMapper
 * returns.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.actions.CollectionBuyOrder
import io.reactivex.functions.Function

object SecondaryEntriesMapper : Function<CollectionBuyViewModel, List<CollectionBuyOrder>> {
    override fun apply(it: CollectionBuyViewModel): List<CollectionBuyOrder> = it.retryOrders
}
