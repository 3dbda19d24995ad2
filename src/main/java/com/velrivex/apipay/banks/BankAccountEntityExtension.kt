/*
 * Converts BankAccountEntity into the domain BankAccount and drops any entity whose accountType is
 * null; the list form does this for each item and keeps the rest in order.
 */
package com.velrivex.apipay.banks

import com.velrivex.invest.domain.banks.model.FiatAccountState
import com.velrivex.invest.domain.models.BankAccount

fun BankAccountEntity.toBankAccount(): BankAccount? {
    // Only state Relink yields true for the relink flag, so null gives false; a null
    // instantAccessApproved also becomes false.
    return accountType?.let { bankType ->
        BankAccount(
            id,
            bankType,
            description,
            nickname,
            actions.canDeposit,
            actions.canWithdraw,
            fundsAvailability.deposit,
            fundsAvailability.withdrawal,
            state == FiatAccountState.Relink,
            actions.canVerifyTickle,
            createDate,
            verificationAttemptsRemaining,
            instantAccessApproved == true
        )
    }
}

fun List<BankAccountEntity>.toBankAccounts(): List<BankAccount> {
    return mapNotNull { it.toBankAccount() }
}
