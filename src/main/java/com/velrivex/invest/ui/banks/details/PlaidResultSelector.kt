package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.dto.PlaidPublicTokenResult
import io.reactivex.functions.Function

/**
 * Key for distinctUntilChanged, so an equal failure in consecutive states shows only once.
 */
internal object PlaidResultSelector : Function<BankDetailsUiModel, PlaidPublicTokenResult.Error?> {
    override fun apply(it: BankDetailsUiModel): PlaidPublicTokenResult.Error? {
        return it.fetchPublicKeyFailed
    }
}
