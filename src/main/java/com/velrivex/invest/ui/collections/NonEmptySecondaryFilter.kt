/*
 * Drops empty CollectionBuyOrder lists and passes any list holding one or more orders.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.actions.CollectionBuyOrder
import io.reactivex.functions.Predicate

object NonEmptySecondaryFilter : Predicate<List<CollectionBuyOrder>> {
    override fun test(it: List<CollectionBuyOrder>): Boolean = it.isNotEmpty()
}
