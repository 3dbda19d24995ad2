/*
 * Holds the immutable state that the transaction card renders; every field has a default, so an
 * empty instance is the starting state, and updates are made through copy.
 */
package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.transactions.model.TransactionListItem

data class TransactionCardViewModel(
    val currencyCode: String? = null,
    val currency: Currency? = null,
    val transactionListItems: List<TransactionListItem> = emptyList(),
    val upcomingTransactions: List<RecurringOrderItem>? = emptyList(),
    val numberOfTransactions: Int = 0
) {
    /**
     * The comparison is strict: a count of 5 gives false, and 6 gives true.
     */
    fun hasManyTransactions() = numberOfTransactions > 5
}
