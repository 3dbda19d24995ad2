/*
 * Maps a view model to its transfer failure, which is null when no failure is recorded.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.ad.result.TransferFail
import io.reactivex.functions.Function

internal object TransferFailMapper : Function<BankTransferViewModel2, TransferFail?> {
    override fun apply(vm: BankTransferViewModel2) = vm.transferFailed
}
