/*
 * Converts decoded balance resources into domain balances, pairing each resource id with a Money
 * built from its units and currency.
 */
package com.velrivex.invest.ws.balances

import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.Money

fun List<BalanceEntity>.toBalances(): List<Balance> = map { it.toBalance() }

fun BalanceEntity.toBalance(): Balance {
  return Balance(
    id, 0L, balance = Money(units, currency)
  )
}
