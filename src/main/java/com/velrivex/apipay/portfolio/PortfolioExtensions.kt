/*
 * Maps portfolio entities to domain models. toPortfolio converts both lists element by element, so
 * order is kept and an empty list stays empty.
 */
package com.velrivex.apipay.portfolio

import com.velrivex.invest.domain.portfolio.model.CostBase

internal fun PortfolioEntity.toPortfolio() = com.velrivex.invest.domain.portfolio.model.Portfolio(costBaseEntities.toCostBases(), balancesEntities.toBalances24h())

internal fun CostBaseEntity.toCostBase() = CostBase(balanceCurrency, averagePaid.toMoney(), totalBought.toMoney(), totalPaid.toMoney(), numOfBuys)

internal fun List<CostBaseEntity>.toCostBases() = map(CostBaseEntity::toCostBase)

internal fun List<Balance24hEntity>.toBalances24h() = map { it.amount.toMoney() }
