package com.velrivex.invest.domain.transactions.repository

import com.velrivex.invest.domain.transactions.model.ServiceTransaction

import io.reactivex.Flowable

/**
 * This interface listens for incoming transactions.
 */
interface TransactionListener {
    /**
     * Emits each incoming transaction on its own rather than as a list.
     */
    fun listenToTransactions(): Flowable<ServiceTransaction>
}
