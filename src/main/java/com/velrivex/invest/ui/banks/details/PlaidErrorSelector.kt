/*
 * Casts the failed public-key result to LinkError; it throws on null, so PlaidResultPresentFilter
 * must run before it.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.actions.LinkState
import io.reactivex.functions.Function

internal object PlaidErrorSelector : Function<BankDetailsUiModel, LinkState.LinkError> {
    override fun apply(it: BankDetailsUiModel): LinkState.LinkError {
        return it.fetchPublicKeyFailed as LinkState.LinkError
    }
}
