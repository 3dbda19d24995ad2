/*
 * Tests whether the view model currently carries an MFA mechanism.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Predicate

internal object MfaPresentFilter : Predicate<BankTransferViewModel2> {
    override fun test(vm: BankTransferViewModel2): Boolean {
        return vm.mfaMechanism != null
    }
}
