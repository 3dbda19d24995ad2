/*
 * Maps a view model to its isTransferPending flag, turning a stream of view models into true or
 * false pending states.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object BooleanFlagMapper : Function<BankTransferViewModel2, Boolean> {
    override fun apply(vm: BankTransferViewModel2): Boolean {
        return vm.isTransferPending
    }
}
