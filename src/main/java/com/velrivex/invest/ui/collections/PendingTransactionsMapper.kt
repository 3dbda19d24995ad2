/*
 * Maps a view model to the list from getCompletedTransactions, the same list NonEmptyPendingFilter
 * checks for emptiness.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.transactions.model.Transaction
import io.reactivex.functions.Function

object PendingTransactionsMapper : Function<CollectionBuyViewModel, List<Transaction>> {
    override fun apply(vm: CollectionBuyViewModel): List<Transaction> = vm.getCompletedTransactions()
}
