/*
 * Unwraps the state's bank account and throws if it is null, so BankAccountPresentFilter must run
 * before it.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object BankAccountRequired : Function<BankDetailsUiModel, BankAccount> {
    override fun apply(it: BankDetailsUiModel): BankAccount {
        return it.bankAccount!!
    }
}
