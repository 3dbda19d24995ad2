/*
 * Passes a list of collection buy items only when it is not empty.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object NonEmptySelectedFilter : Predicate<List<BuyItem.CollectionBuyItem>> {
    override fun test(it: List<BuyItem.CollectionBuyItem>): Boolean = it.isNotEmpty()
}
