/*
 * Reads transactions from Realm as Flowables and writes them in batches. Every filtered stream is
 * built on streamAllTransactions, which queries all rows and maps entities to Transaction; the
 * filters then run in memory on each emission. Writes are wrapped in Completable.fromCallable, so
 * nothing happens until subscription, and every query and write passes through the trace
 * transformers with this store's TAG.
 */
package com.velrivex.invest.realm.transactions

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.transactions.model.Transaction
import com.velrivex.invest.domain.transactions.model.TransactionKind
import com.velrivex.invest.domain.transactions.repository.TransactionStore
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.traceCompletable
import com.velrivex.invest.realm.traceFlowable
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.realm.Realm
import java.util.Date

/**
 * Realm-backed [TransactionStore]. Every list is newest first by transactedAt.
 */
class RealmTransactionStore : TransactionStore {

    /**
     * Each emission maps to an Optional; when no row has this id the result is an absent Optional,
     * not an error or completion.
     */
    override fun getTransactionById(transactionId: String): Flowable<Optional<Transaction>> {
        return TransactionEntity()
            .queryAsFlowable { equalTo("id", transactionId) }
            .compose(traceFlowable(TAG, "flowable_optional_transaction", RealmOperation.QUERY))
            .map { Optional(it.firstOrNull()?.let { entity -> toTransaction(entity) }) }
    }

    /** Withdrawals made or updated in the 24 hours before each emission. */
    override fun streamRecentWithdrawals(): Flowable<List<Transaction>> =
        streamAllTransactions().map { list ->
            val since = Date().time - DAY_MILLIS
            // The later of transactedAt and updatedAt decides, and a null time counts as 0, so a
            // withdrawal with both null is never recent. An emission at time T keeps times above T
            // − 86,400,000.
            list.filter { it.kind == TransactionKind.WITHDRAWAL && maxOf(it.transactedAt?.time ?: 0L, it.updatedAt?.time ?: 0L) > since }
        }

    /** [activity] keeps only the transactions in that currency; [limit] keeps the newest ones. */
    override fun streamTransactions(activity: String?, limit: Int?): Flowable<List<Transaction>> =
        streamAllTransactions().map { list ->
            val inCurrency = if (activity == null) list else list.filter { it.amount.currency == activity }
            // The list is already ordered newest first, so take(limit) keeps the newest; a
            // negative limit makes take throw IllegalArgumentException.
            if (limit == null) inCurrency else inCurrency.take(limit)
        }

    override fun streamAllTransactions(): Flowable<List<Transaction>> {
        return TransactionEntity()
            .queryAllAsFlowable()
            .compose(traceFlowable(TAG, "flowable_list_transaction", RealmOperation.QUERY))
            .map { entities -> toTransactions(entities.sortedByDescending { it.getTransactedAt() }) }
    }

    /** Deposits made in the 24 hours before each emission, failed ones left out. */
    override fun streamTodaysDeposits(): Flowable<List<Transaction>> =
        streamAllTransactions().map { list ->
            val since = Date().time - DAY_MILLIS
            // A null transactedAt counts as 0 and drops the deposit; updatedAt is not considered
            // here.
            list.filter { it.kind == TransactionKind.DEPOSIT && !it.status.isError() && (it.transactedAt?.time ?: 0L) > since }
        }

    override fun streamCompletedTransactions(): Flowable<List<Transaction>> =
        streamAllTransactions().map { list -> list.filter { it.status.isComplete() } }

    /**
     * Stored rows with the same ids are replaced in the same transaction, so a transaction saved
     * twice is stored once.
     */
    override fun saveTransactions(transactions: List<Transaction>): Completable {
        return Completable.fromCallable {
            // Entities are built before Realm opens, so a mapping failure leaves no instance open.
            val entities = transactions.map { toEntity(it) }
            // The instance is opened on the subscribing thread and closed after the transaction.
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                it.where(TransactionEntity::class.java)
                    .`in`("id", transactions.map { transaction -> transaction.id }.toTypedArray())
                    .findAll()
                    .deleteAllFromRealm()
                it.copyToRealm(entities)
            }
            realm.close()
        }.compose(traceCompletable(TAG, "list_transaction", RealmOperation.SAVE_ALL))
    }

    override fun clearTransactions(): Completable {
        return Completable.fromCallable {
            TransactionEntity().deleteAll()
        }.compose(traceCompletable(TAG, "transaction", RealmOperation.DELETE_ALL))
    }

    companion object {
        private const val TAG = "realm_transaction"
        /**
         * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day.
         */
        private const val DAY_MILLIS = 1000L * 60 * 60 * 24
    }
}
