/*
 * Lets a view model through an RxJava filter only when a bank account is selected.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object AccountPresentFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean {
        return vm.selectedBankAccount != null
    }
}
