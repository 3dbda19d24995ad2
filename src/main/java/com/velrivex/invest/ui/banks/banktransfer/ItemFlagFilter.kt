/*
 * Passes a view model only when its isTransferCompleted flag is true.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object ItemFlagFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2) = vm.isTransferCompleted
}
