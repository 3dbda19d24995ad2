/*
 * Reads a view model's bank account list; the result is whatever list the view model holds,
 * including an empty one.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

internal object AccountListSelector : Function<BankTransferViewModel2, List<BankAccount>> {
    override fun apply(vm: BankTransferViewModel2): List<BankAccount> = vm.bankAccountList
}
