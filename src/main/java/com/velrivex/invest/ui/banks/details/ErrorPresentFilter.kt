/*
 * Passes only states that carry a deletion error, ahead of the cast in DeletionErrorRequired.
 */
package com.velrivex.invest.ui.banks.details

import io.reactivex.functions.Predicate

internal object ErrorPresentFilter : Predicate<BankDetailsUiModel> {
    override fun test(it: BankDetailsUiModel): Boolean {
        return it.deletionError != null
    }
}
