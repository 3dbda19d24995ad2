/*
 * Passes a view model only when it has more than one bank account; a list of zero or one fails.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object MultipleAccountsFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2) = vm.bankAccountList.size > 1
}
