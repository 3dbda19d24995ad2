/*
 * Maps a view model to its fetchPublicKeyFailed link error, returning null rather than throwing
 * when none is set.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.banks.actions.LinkState
import io.reactivex.functions.Function

internal object VmPlaidResultMapper : Function<BankTransferViewModel2, LinkState.LinkError?> {
    override fun apply(vm: BankTransferViewModel2) = vm.fetchPublicKeyFailed
}
