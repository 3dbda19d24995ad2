/*
 * Kinds a Transaction can have; Transaction.isGift checks for RECEIVE.
 */
package com.velrivex.invest.domain.transactions.model

enum class TransactionKind {
    BUY,
    SELL,
    DEPOSIT,
    WITHDRAWAL,
    SPEND,
    RECEIVE,
    UNKNOWN
}
