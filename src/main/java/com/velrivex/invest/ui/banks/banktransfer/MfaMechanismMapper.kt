/*
 * Extracts the view model's MFA mechanism as a nullable value for downstream mapping.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.MfaMechanism
import io.reactivex.functions.Function

internal object MfaMechanismMapper : Function<BankTransferViewModel2, MfaMechanism?> {
    override fun apply(vm: BankTransferViewModel2) = vm.mfaMechanism
}
