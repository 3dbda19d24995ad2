/*
 * Accepts a view model only when fetchPublicKeyFailed holds a link error.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object PlaidResultPresentFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean {
        return vm.fetchPublicKeyFailed != null
    }
}
