/*
 * Accepts a view model only when both its bank transfer and its selected account are set.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object AccountAndTokenFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean =
        vm.bankTransfer != null && vm.selectedBankAccount != null
}
