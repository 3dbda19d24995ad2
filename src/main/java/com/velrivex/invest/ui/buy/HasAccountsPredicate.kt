/*
 * Passes a BankAccount list only when it has at least one entry, so empty lists are dropped.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Predicate

object HasAccountsPredicate : Predicate<List<BankAccount>> {
    override fun test(accounts: List<BankAccount>): Boolean {
        return accounts.isNotEmpty()
    }
}
