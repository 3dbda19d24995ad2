/*
 * Pairs the selected bank account with its requiresPlaidRelink flag; when no account is selected,
 * both values in the pair are null.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object AccountRelinkPairMapper : Function<BankTransferViewModel2, Pair<BankAccount?, Boolean?>> {
    override fun apply(vm: BankTransferViewModel2): Pair<BankAccount?, Boolean?> {
        val bankAccount = vm.selectedBankAccount
        return Pair(vm.selectedBankAccount, bankAccount?.requiresPlaidRelink)
    }
}
