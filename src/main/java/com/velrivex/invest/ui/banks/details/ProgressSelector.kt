/*
 * Maps a state to its busy flag, used as the key that suppresses repeated loading updates.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object ProgressSelector : Function<BankDetailsUiModel, Boolean> {
    override fun apply(it: BankDetailsUiModel): Boolean {
        return it.isBusy
    }
}
