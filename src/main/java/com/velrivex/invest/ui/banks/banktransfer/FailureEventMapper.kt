/*
 * Wraps each incoming string in a TransferBankChanged event for the activity.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object FailureEventMapper : Function<String, BankTransferActivity.TransferBankChanged> {
    override fun apply(it: String) = BankTransferActivity.TransferBankChanged(it)
}
