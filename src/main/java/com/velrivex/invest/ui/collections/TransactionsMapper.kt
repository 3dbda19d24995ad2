/*
 * Maps a view model to getTransactionsForOrders, the same list NonEmptyTransactionsFilter checks
 * for emptiness.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.transactions.model.Transaction
import io.reactivex.functions.Function

object TransactionsMapper : Function<CollectionBuyViewModel, List<Transaction>> {
    override fun apply(vm: CollectionBuyViewModel): List<Transaction> = vm.getTransactionsForOrders()
}
