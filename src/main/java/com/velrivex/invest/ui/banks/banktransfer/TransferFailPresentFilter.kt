/*
 * Accepts a view model only when it has a transfer failure recorded.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object TransferFailPresentFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean {
        return vm.transferFailed != null
    }
}
