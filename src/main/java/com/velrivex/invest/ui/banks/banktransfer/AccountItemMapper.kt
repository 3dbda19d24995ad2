/*
 * Extracts the selected bank account from a view model, giving null when none is selected.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object AccountItemMapper : Function<BankTransferViewModel2, BankAccount?> {
    override fun apply(vm: BankTransferViewModel2): BankAccount? = vm.selectedBankAccount
}
