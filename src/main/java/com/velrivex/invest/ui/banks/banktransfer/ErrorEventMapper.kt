/*
 * Wraps each incoming string in a TransferAmountChanged event for the activity.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object ErrorEventMapper : Function<String, BankTransferActivity.TransferAmountChanged> {
    override fun apply(it: String) = BankTransferActivity.TransferAmountChanged(it)
}
