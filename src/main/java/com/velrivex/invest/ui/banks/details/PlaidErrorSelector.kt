package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.dto.PlaidPublicTokenResult
import io.reactivex.functions.Function

/**
 * The cast throws on null, so this is valid only after PlaidResultPresentFilter has passed the
 * state.
 */
internal object PlaidErrorSelector : Function<BankDetailsUiModel, PlaidPublicTokenResult.Error> {
    override fun apply(it: BankDetailsUiModel): PlaidPublicTokenResult.Error {
        return it.fetchPublicKeyFailed as PlaidPublicTokenResult.Error
    }
}
