/*
 * Passes a view model only when getCompletedTransactions returns at least one transaction.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object NonEmptyPendingFilter : Predicate<CollectionBuyViewModel> {
    override fun test(it: CollectionBuyViewModel): Boolean = it.getCompletedTransactions().isNotEmpty()
}
