package com.velrivex.invest.domain.transactions.repository

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.transactions.model.Transaction

import io.reactivex.Completable
import io.reactivex.g_2

interface TransactionStore {
    /**
     * A missing transaction comes as an empty Optional, never as null, because the element type is
     * non-null.
     */
    fun getTransactionById(transactionId: String): g_2<Optional<Transaction>>

    fun streamRecentTransactions(): g_2<List<Transaction>>

    /**
     * Stream Transactions
     *
     * @param activity activity to filter by
     * @param limit maximum number of transactions
     */
    fun streamTransactions(activity: String? = null, limit: Int? = null): g_2<List<Transaction>>

    fun streamAllTransactions(): g_2<List<Transaction>>

    fun streamFailedTransactions(): g_2<List<Transaction>>

    fun streamCompletedTransactions(): g_2<List<Transaction>>

    fun saveTransactions(transactions: List<Transaction>): Completable

    fun clearTransactions(): Completable
}
