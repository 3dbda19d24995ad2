/*
 * Returns a view model's selected bank account, or null when no account is selected.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object AccountSelector : Function<BankTransferViewModel2, BankAccount?> {
    override fun apply(vm: BankTransferViewModel2): BankAccount? = vm.selectedBankAccount
}
