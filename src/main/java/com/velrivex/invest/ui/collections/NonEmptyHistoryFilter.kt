/*
 * Passes an order list only when it holds at least one order; empty lists are dropped.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.actions.CollectionBuyOrder
import io.reactivex.functions.Predicate

object NonEmptyHistoryFilter : Predicate<List<CollectionBuyOrder>> {
    override fun test(it: List<CollectionBuyOrder>): Boolean = it.isNotEmpty()
}
