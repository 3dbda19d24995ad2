/*
 * Maps a view model to its isTransferReady flag as a plain Boolean.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object VmFlagMapper : Function<BankTransferViewModel2, Boolean> {
    override fun apply(vm: BankTransferViewModel2): Boolean {
        return vm.isTransferReady
    }
}
