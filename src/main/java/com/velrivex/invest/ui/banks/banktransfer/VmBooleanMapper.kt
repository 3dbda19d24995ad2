/*
 * Maps a view model to its fetchPublicKeyInProgress flag as a plain Boolean.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object VmBooleanMapper : Function<BankTransferViewModel2, Boolean> {
    override fun apply(vm: BankTransferViewModel2) = vm.fetchPublicKeyInProgress
}
