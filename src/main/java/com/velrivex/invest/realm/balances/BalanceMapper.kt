package com.velrivex.invest.realm.balances

import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.Money

/** Converts [BalanceEntity] to domain [com.velrivex.invest.domain.models.Balance]. */
fun BalanceEntity.toBalance(): Balance = Balance(
    id = this.id,
    accountId = this.accountId,
    balance = Money(this.balanceAmount, this.balanceCurrency)
)

/** Converts a domain balance to its Realm row. */
fun Balance.toEntity(): BalanceEntity = BalanceEntity(
    id = this.id,
    balanceAmount = this.balance.amount.toString(),
    balanceCurrency = this.balance.currency,
    accountId = this.accountId
)

/** Bulk [BalanceEntity] → [com.velrivex.invest.domain.models.Balance]. */
fun List<BalanceEntity>.toBalances(): List<Balance> = map { it.toBalance() }

/** Bulk [com.velrivex.invest.domain.models.Balance] → [BalanceEntity]. */
fun List<Balance>.toEntities(): List<BalanceEntity> = map { it.toEntity() }
