/*
 * Passes only view models whose transferConfirmationFailed is set, the case
 * ConfirmationFailExtractor requires.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object ConfirmationPresentPredicate : Predicate<BankTransferViewModel2> {
    override fun test(viewModel: BankTransferViewModel2): Boolean {
        val transferConfirmationFail = viewModel.transferConfirmationFailed;
        return transferConfirmationFail != null
    }
}
