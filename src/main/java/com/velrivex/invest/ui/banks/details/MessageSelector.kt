/*
 * Picks the error text from a state, so an unchanged message is not shown again.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object MessageSelector : Function<BankDetailsUiModel, String> {
    override fun apply(it: BankDetailsUiModel): String {
        return it.error
    }
}
