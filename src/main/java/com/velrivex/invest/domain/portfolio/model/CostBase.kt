package com.velrivex.invest.domain.portfolio.model

import com.velrivex.invest.domain.models.Money

/**
 * Cost Base
 *
 * This object contains the average
 * cost base to purchase a certain currency balance.
 */
data class CostBase(
        val balanceCurrency: String,
        val averagePaid: Money,
        val totalBought: Money,
        val totalPaid: Money,
        val numOfBuys: Int
){
    companion object {
        /**
         * Placeholder with no currency, Money.NULL_OBJECT amounts and zero buys, for callers
         * needing a non-null CostBase.
         */
        fun empty() = CostBase(
                "",
                Money.NULL_OBJECT,
                Money.NULL_OBJECT,
                Money.NULL_OBJECT,
                0
        )
    }
}
