/*
 * Tests whether a view model has a selected bank account.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object AccountPresentCheck : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2) = vm.selectedBankAccount != null
}
