/*
 * Passes a view model only when getTransactionsForOrders returns at least one transaction.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object NonEmptyTransactionsFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean = it.getTransactionsForOrders().isNotEmpty()
}
