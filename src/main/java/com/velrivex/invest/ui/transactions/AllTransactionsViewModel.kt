/*
 * Holds the immutable screen state; its defaults (null currency, empty lists) form the initial
 * state, and the reducer derives new states with copy.
 */
package com.velrivex.invest.ui.transactions

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.transactions.model.TransactionListItem

data class AllTransactionsViewModel(val currency: Currency? = null,
                                    val transactionViews: List<TransactionListItem> = listOf(),
                                    val upcomingTransaction: List<RecurringOrderItem> = listOf())
