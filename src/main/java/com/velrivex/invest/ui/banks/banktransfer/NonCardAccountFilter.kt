/*
 * Accepts a view model with a bank transfer whose selected account is not a card; with no account
 * selected, the test fails.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object NonCardAccountFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean =
        vm.bankTransfer != null && vm.selectedBankAccount?.isCard == false
}
