/*
 * Bundles a Transaction with its transaction and equivalent Currency2 values for one list row.
 */
package com.velrivex.invest.domain.transactions.model

import com.velrivex.invest.domain.currency2.Currency as Currency2

data class TransactionListItem (
    val transactionCurrency: Currency2,
    val equivalentCurrency: Currency2,
    val transaction: Transaction
)
