/*
 * Picks the nullable bank account from a state, used as the key for distinctUntilChanged so the
 * header redraws only on change.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object BankAccountSelector : Function<BankDetailsUiModel, BankAccount?> {
    override fun apply(it: BankDetailsUiModel): BankAccount? {
        return it.bankAccount
    }
}
