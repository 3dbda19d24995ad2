/*
 * Maps a view model to its plaidPublicToken, which is null when no token is set.
 */
package com.velrivex.invest.ui.banks.banktransfer

import io.reactivex.functions.Function

internal object VmTextMapper : Function<BankTransferViewModel2, String?> {
    override fun apply(vm: BankTransferViewModel2) = vm.plaidPublicToken
}
