/*
 * Outcomes of a bank account request: success with the account, pending, or an error with default
 * title and detail.
 */
package com.velrivex.invest.domain.banks.actions

import com.velrivex.invest.domain.models.BankAccount

sealed class BankResult {
    data class SuccessResult(val bankAccount: BankAccount) : BankResult()
    data class ErrorResult(val title: String = "Error", val detail: String = "Something went wrong") : BankResult()
    class PendingResult() : BankResult()
}
