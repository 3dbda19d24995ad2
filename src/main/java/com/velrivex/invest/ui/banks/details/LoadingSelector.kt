/*
 * Maps a state to its busy flag, the same value ProgressSelector returns, for the spinner.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object LoadingSelector : Function<BankDetailsUiModel, Boolean> {
    override fun apply(it: BankDetailsUiModel): Boolean {
        return it.isBusy
    }
}
