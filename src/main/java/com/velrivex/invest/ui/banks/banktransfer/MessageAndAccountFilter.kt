/*
 * Accepts a view model only when its plaidPublicToken and its selected bank account are both
 * non-null.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object MessageAndAccountFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean =
        vm.plaidPublicToken != null && vm.selectedBankAccount != null
}
