/*
 * Events fed to the recurring buy details reducer: the one-time result of loading an order with
 * its bank account, the signal that the order is absent, and each new transaction list.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.mvi.UiEvent

sealed class RecurringBuyBehavior : UiEvent {
    data class RecurringOrderFetched(
        val order: RecurringOrderItem,
        val bankAccount: BankAccount?
    ) : RecurringBuyBehavior()

    object RecurringOrderEmpty : RecurringBuyBehavior()

    data class RecurringOrderTransactionsChanged(
        val transactions: List<TransactionListItem>
    ) : RecurringBuyBehavior()
}
