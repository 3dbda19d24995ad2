/*
 * Picks the nullable Plaid public token, so a relink starts only when the token changes.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object PublicTokenSelector : Function<BankDetailsUiModel, String?> {
    override fun apply(it: BankDetailsUiModel): String? {
        return it.plaidPublicToken
    }
}
