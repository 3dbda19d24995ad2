/*
 * Stores Transaction models locally. Writes go through saveTransactions and clearTransactions as
 * Completables, while reads are Flowable streams, and the lookup by id is wrapped in Optional.
 */
package com.velrivex.invest.domain.transactions.repository

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.transactions.model.Transaction

import io.reactivex.Completable
import io.reactivex.Flowable

interface TransactionStore {
    /**
     * Emits Optional so an absent id can be signalled, because RxJava streams cannot carry null
     * items.
     */
    fun getTransactionById(transactionId: String): Flowable<Optional<Transaction>>

    fun streamRecentWithdrawals(): Flowable<List<Transaction>>

    /**
     * Stream Transactions
     *
     * @param activity activity to filter by
     * @param limit maximum number of transactions
     */
    fun streamTransactions(activity: String? = null, limit: Int? = null): Flowable<List<Transaction>>

    fun streamAllTransactions(): Flowable<List<Transaction>>

    fun streamTodaysDeposits(): Flowable<List<Transaction>>

    fun streamCompletedTransactions(): Flowable<List<Transaction>>

    fun saveTransactions(transactions: List<Transaction>): Completable

    fun clearTransactions(): Completable
}
