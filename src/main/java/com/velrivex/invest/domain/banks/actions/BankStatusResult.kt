/*
 * Status-check outcomes with the same shape as BankResult: success, error or pending.
 */
package com.velrivex.invest.domain.banks.actions

import com.velrivex.invest.domain.models.BankAccount

sealed class BankStatusResult {
    /**
     * The account is private, so callers can match on success but cannot read the account from it.
     */
    data class SuccessStatus(private val bankAccount: BankAccount) : BankStatusResult()
    data class ErrorStatus(val title: String = "Error", val detail: String = "Something went wrong") : BankStatusResult()
    class PendingStatus() : BankStatusResult()
}
