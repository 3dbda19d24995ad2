/*
 * Maps a card view model to the pair TransactionCardView destructures: the list items, and the
 * hasManyTransactions flag that drives the view-all link and row edges.
 */
package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.domain.transactions.model.TransactionListItem
import io.reactivex.functions.Function

internal object TransactionsPairMapper : Function<TransactionCardViewModel, Pair<List<TransactionListItem>, Boolean>> {
    override fun apply(vm: TransactionCardViewModel): Pair<List<TransactionListItem>, Boolean> {
        return Pair(first = vm.transactionListItems, second = vm.hasManyTransactions())
    }
}
