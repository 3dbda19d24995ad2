/*
 * Maps a state to whether tickle verification is available, which drives the verify row's
 * visibility.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object CanVerifySelector : Function<BankDetailsUiModel, Boolean> {
    override fun apply(it: BankDetailsUiModel): Boolean {
        return it.isTickleVerificationAvailable
    }
}
