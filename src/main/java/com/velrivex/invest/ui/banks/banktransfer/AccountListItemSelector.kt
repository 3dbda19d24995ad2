/*
 * Selects the bank account list from a view model as an RxJava function, with no filtering or
 * sorting.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object AccountListItemSelector : Function<BankTransferViewModel2, List<BankAccount>> {
    override fun apply(vm: BankTransferViewModel2): List<BankAccount> = vm.bankAccountList
}
