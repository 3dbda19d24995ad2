/*
 * Passes a view model only if it has both a bank transfer and a selected account.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object BothPresentFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean =
        vm.bankTransfer != null && vm.selectedBankAccount != null
}
