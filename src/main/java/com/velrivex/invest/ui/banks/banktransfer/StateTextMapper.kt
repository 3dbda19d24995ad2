/*
 * Maps each view model to its amountString text value.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object StateTextMapper : Function<BankTransferViewModel2, String> {
    override fun apply(vm: BankTransferViewModel2) = vm.amountString
}
