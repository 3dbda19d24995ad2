/*
 * Request to verify a bank account by submitting two integer amounts.
 */
package com.velrivex.invest.domain.banks.actions

data class VerifyBankAction(
    val bankAccountId: String,
    val amount1: Int,
    val amount2: Int
)
