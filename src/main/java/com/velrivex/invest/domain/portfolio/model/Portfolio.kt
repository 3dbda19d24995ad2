package com.velrivex.invest.domain.portfolio.model

import com.velrivex.invest.domain.models.Money

/**
 * Portfolio
 *
 * This object represents the capital by combining
 * the cost base with the balance.
 */
data class Portfolio(
        val costBases: List<CostBase>,
        val balances24h: List<Money>
)
