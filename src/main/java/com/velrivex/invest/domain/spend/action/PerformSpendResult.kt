package com.velrivex.invest.domain.spend.action

import com.velrivex.invest.domain.transactions.model.TransactionStatus

/**
 * Results a spend emits: Finished first, then Success with the transaction status or Error with
 * title and detail.
 */
sealed class PerformSpendResult {

    data class Success(val status: TransactionStatus) : PerformSpendResult()

    data class Error(val title: String, val detail: String) : PerformSpendResult()

    object Finished : PerformSpendResult()
}
