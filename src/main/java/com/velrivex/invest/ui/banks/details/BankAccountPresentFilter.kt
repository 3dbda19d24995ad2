/*
 * Passes only UI states that hold a bank account, so later steps can unwrap it without a null
 * check.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Predicate

internal object BankAccountPresentFilter : Predicate<BankDetailsUiModel> {
    override fun test(it: BankDetailsUiModel): Boolean {
        return it.bankAccount != null
    }
}
