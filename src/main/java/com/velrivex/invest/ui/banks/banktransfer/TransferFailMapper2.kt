/*
 * Maps a view model to its transferConfirmationFailed as it is, null included, without the cast
 * ConfirmationFailExtractor applies.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.ad.result.TransferConfirmationFail
import io.reactivex.functions.Function

internal object TransferFailMapper2 : Function<BankTransferViewModel2, TransferConfirmationFail?> {
    override fun apply(vm: BankTransferViewModel2): TransferConfirmationFail? {
        return vm.transferConfirmationFailed
    }
}
