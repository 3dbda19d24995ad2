/*
 * Wraps a single transaction id; data class equality compares by that id alone.
 */
package com.velrivex.invest.domain.transactions

data class GetTransactionAction(
        val transactionId: String
)
