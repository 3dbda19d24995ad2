/*
 * Maps a state to whether a Plaid relink is required, which drives the reconnect row's visibility.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Function

internal object CanRelinkSelector : Function<BankDetailsUiModel, Boolean> {
    override fun apply(it: BankDetailsUiModel): Boolean {
        return it.isPlaidRelinkRequired
    }
}
