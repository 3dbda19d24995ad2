/*
 * Turns each Unit trigger into a new ConfirmClicked event instance.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object GateEventMapper : Function<Unit, BankTransferActivity.ConfirmClicked> {
    override fun apply(it: Unit) = BankTransferActivity.ConfirmClicked()
}
