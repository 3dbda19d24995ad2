/*
 * Maps a view model to its orders list unchanged, giving a stream of CollectionBuyOrder lists.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.actions.CollectionBuyOrder
import io.reactivex.functions.Function

object HistoryEntriesMapper : Function<CollectionBuyViewModel, List<CollectionBuyOrder>> {
    override fun apply(it: CollectionBuyViewModel): List<CollectionBuyOrder> = it.orders
}
