/*
 * Passes only states where fetching the Plaid public key failed, meaning the field is non-null.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Predicate

internal object PlaidResultPresentFilter : Predicate<BankDetailsUiModel> {
    override fun test(it: BankDetailsUiModel): Boolean {
        return it.fetchPublicKeyFailed != null
    }
}
