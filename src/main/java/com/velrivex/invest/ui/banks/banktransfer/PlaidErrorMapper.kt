/*
 * Returns fetchPublicKeyFailed as a non-null LinkError; the cast throws when that value is null.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.banks.actions.LinkState
import io.reactivex.functions.Function

internal object PlaidErrorMapper : Function<BankTransferViewModel2, LinkState.LinkError> {
    override fun apply(vm: BankTransferViewModel2) = vm.fetchPublicKeyFailed as LinkState.LinkError
}
