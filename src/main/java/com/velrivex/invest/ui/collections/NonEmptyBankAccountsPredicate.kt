/*
 * Passes a list of BankAccount items only when it holds at least one entry, so empty lists are
 * dropped.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Predicate

object NonEmptyBankAccountsPredicate : Predicate<List<BankAccount>> {
  override fun test(it: List<BankAccount>): Boolean = it.isNotEmpty()
}
