/*
 * Maps a state to its deletion-success flag, which the screen uses to finish itself once.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object DeletedSelector : Function<BankDetailsUiModel, Boolean> {
    override fun apply(it: BankDetailsUiModel): Boolean {
        return it.deletionSuccess
    }
}
