/*
 * Reads transactions for a Session, and each call returns one Single that wraps a Result.
 */
package com.velrivex.invest.domain.transactions.repository

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.transactions.model.ServiceTransaction

import io.reactivex.Single

/**
 * Transaction Repository
 *
 * This interface is for interacting with transactions.
 */
interface TransactionRepository{

    fun getTransaction(session: Session, transactionId: String): Single<Result<ServiceTransaction>>
    fun getTransactions(session: Session): Single<Result<List<ServiceTransaction>>>

    /**
     * The Result payload is typed Any, so callers must know its runtime type before they use it.
     */
    fun getTransactionStatement(session: Session, email: Boolean): Single<Result<Any>>
}
