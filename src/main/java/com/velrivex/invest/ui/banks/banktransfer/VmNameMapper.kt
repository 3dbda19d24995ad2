/*
 * Maps each view model to its amountString, a non-null String.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object VmNameMapper : Function<BankTransferViewModel2, String> {
    override fun apply(vm: BankTransferViewModel2) = vm.amountString
}
