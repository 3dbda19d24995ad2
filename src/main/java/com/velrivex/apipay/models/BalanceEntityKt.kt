/*
 * Maps account entities to domain Balances using only the first account, and an empty account list
 * gives an empty list.
 */
@file:JvmName("BalanceEntityKt")

package com.velrivex.apipay.models

import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.Money

fun List<AccountEntity>.toBalances(): List<Balance> {
    return firstOrNull()?.let {
        val id = it.id
        // If account 7 has no balances, the result is still one zero USD Balance for account 7.
        if (it.balances.isEmpty()) listOf(Balance("USD", id, Money.zero("USD")))
        else it.balances.map { it.toBalance(id) }
    } ?: emptyList()
}

fun BalanceEntity.toBalance(accountId: Long) = Balance(currency, accountId, Money(units, currency))
