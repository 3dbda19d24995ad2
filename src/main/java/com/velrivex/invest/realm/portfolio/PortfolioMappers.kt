/*
 * Converts portfolio domain values to and from their Realm entities; each list function maps its
 * element function. Amounts go in through BigDecimal.toString and come out through
 * BigDecimal(String), which round-trips value and scale.
 */
package com.velrivex.invest.realm.portfolio

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.model.CostBase
import java.math.BigDecimal

internal fun CostBase.toCostBaseEntity() = CostBaseEntity(
    currencyCode = this.balanceCurrency,
    numOfBuys = this.numOfBuys,
    averagePaidAmount = this.averagePaid.amount.toString(),
    averagePaidCurrency = this.averagePaid.currency,
    totalBoughtAmount = this.totalBought.amount.toString(),
    totalBoughtCurrency = this.totalBought.currency,
    totalPaidAmount = this.totalPaid.amount.toString(),
    totalPaidCurrency = this.totalPaid.currency
)

internal fun List<CostBase>.toCostBaseEntities() = this.map { it.toCostBaseEntity() }

/**
 * BigDecimal(String) throws NumberFormatException if a stored amount is not numeric; the entity
 * default "0" parses as zero.
 */
internal fun CostBaseEntity.toCostBasisModel() = CostBase(
    balanceCurrency = this.currencyCode,
    numOfBuys = this.numOfBuys,
    averagePaid = Money(amount = BigDecimal(this.averagePaidAmount), currency= this.averagePaidCurrency),
    totalBought = Money(amount = BigDecimal(this.totalBoughtAmount), currency= this.totalBoughtCurrency),
    totalPaid = Money(amount = BigDecimal(this.totalPaidAmount), currency= this.totalPaidCurrency)
)

internal fun List<CostBaseEntity>.toCostBasisModels() = this.map { it.toCostBasisModel() }

/**
 * Arguments are positional: currency becomes the primary key currencyCode, so two Money values in
 * one currency get the same key.
 */
internal fun Money.toBalance24hEntity() = Balance24hEntity(
        this.currency, this.amount.toString()
)
internal fun List<Money>.toBalance24hEntities() = this.map { it.toBalance24hEntity() }

internal fun Balance24hEntity.toMoney() = Money(amount, currencyCode)

internal fun List<Balance24hEntity>.toMoneyList() = this.map { it.toMoney() }
