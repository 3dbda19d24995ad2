/*
 * Maps each CollectionBuyViewModel to its bankAccounts list, typed as List<BankAccount>, with no
 * filtering applied.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.BankAccount
import io.reactivex.functions.Function

object BankAccountsMapper : Function<CollectionBuyViewModel, List<BankAccount>> {
  override fun apply(it: CollectionBuyViewModel): List<BankAccount> = it.bankAccounts
}
