/*
 * Accepts a view model with a bank transfer whose selected account is a card; with no account
 * selected, the test fails.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object CardAccountFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean =
        vm.bankTransfer != null && vm.selectedBankAccount?.isCard == true
}
