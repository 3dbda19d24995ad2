/*
 * Maps a view model to its list of bank accounts, for use as an RxJava mapping function.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object AccountListItemMapper : Function<BankTransferViewModel2, List<BankAccount>> {
    override fun apply(vm: BankTransferViewModel2) = vm.bankAccountList
}
