/*
 * Picks the nullable Plaid fetch error from a state as a distinctUntilChanged key, so each error
 * is shown once.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.actions.LinkState
import io.reactivex.functions.Function

internal object PlaidResultSelector : Function<BankDetailsUiModel, LinkState.LinkError?> {
    override fun apply(it: BankDetailsUiModel): LinkState.LinkError? {
        return it.fetchPublicKeyFailed
    }
}
