/*
 * Casts the state's deletion error to BankAccountDeletionError; the cast throws on null, so
 * ErrorPresentFilter must run first.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.actions.BankAccountDeletionError
import io.reactivex.functions.Function

internal object DeletionErrorRequired : Function<BankDetailsUiModel, BankAccountDeletionError> {
    override fun apply(it: BankDetailsUiModel): BankAccountDeletionError {
        return it.deletionError as BankAccountDeletionError
    }
}
