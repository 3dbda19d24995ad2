/*
 * Tests a bank account list and returns true only when it holds no accounts.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Predicate

internal object EmptyAccountListFilter : Predicate<List<BankAccount>> {
    override fun test(accounts: List<BankAccount>) = accounts.isEmpty()
}
