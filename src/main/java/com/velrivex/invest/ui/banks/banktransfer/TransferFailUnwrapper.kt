/*
 * Returns transferFailed as a non-null TransferFail; the cast throws when it is null, so null
 * values must be filtered out first.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.ad.result.TransferFail
import io.reactivex.functions.Function

internal object TransferFailUnwrapper : Function<BankTransferViewModel2, TransferFail> {
    override fun apply(vm: BankTransferViewModel2) = vm.transferFailed as TransferFail
}
