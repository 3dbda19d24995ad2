package com.velrivex.invest.domain.transactions.repository

import com.velrivex.invest.domain.transactions.model.ServiceTransaction

import io.reactivex.g_2

/**
 * This interface listens for incoming transactions.
 */
interface TransactionListener {
    /**
     * Emits each incoming transaction on its own rather than as a list.
     */
    fun listenToTransactions(): g_2<ServiceTransaction>
}
