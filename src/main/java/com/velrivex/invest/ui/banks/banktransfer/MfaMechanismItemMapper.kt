/*
 * Maps a view model to its MFA mechanism, which is null when none is set.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.MfaMechanism
import io.reactivex.functions.Function

internal object MfaMechanismItemMapper : Function<BankTransferViewModel2, MfaMechanism?> {
    override fun apply(vm: BankTransferViewModel2) = vm.mfaMechanism
}
