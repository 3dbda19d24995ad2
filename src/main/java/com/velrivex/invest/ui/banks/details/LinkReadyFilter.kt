/*
 * Passes states holding both a Plaid public token and a bank account, which the relink intent
 * needs non-null.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Predicate

internal object LinkReadyFilter : Predicate<BankDetailsUiModel> {
    override fun test(it: BankDetailsUiModel): Boolean {
        return it.plaidPublicToken != null && it.bankAccount != null
    }
}
