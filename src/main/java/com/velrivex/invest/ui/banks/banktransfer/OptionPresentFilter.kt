/*
 * Passes a view model only once its bankAccountsLoaded flag is true.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object OptionPresentFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean {
        return vm.bankAccountsLoaded
    }
}
