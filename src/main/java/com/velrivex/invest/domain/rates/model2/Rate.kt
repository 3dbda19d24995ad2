/*
 * Holds one currency's market snapshot: the current price, optional market cap, volume, supply and
 * 24-hour figures, plus optional reference prices for the day, week, month and year chart ranges.
 */
package com.velrivex.invest.domain.rates.model2

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.models.Money
import java.math.BigDecimal

data class Rate(
    val id: String,
    val currency: String,
    val timestamp: Long,
    val price: Money,
    val marketCap: Money?,
    val volume24h: Money?,
    val supply: Money?,
    val percent: Double?,
    val dateString: String,
    val high24h: Money?,
    val low24h: Money?,
    val price24h: Money?,
    val price1d: Money? = null,
    val price1w: Money? = null,
    val price1m: Money? = null,
    val price1y: Money? = null,
) {

    /**
     * DAY, WEEK, MONTH and YEAR map to their stored price amounts; any other range, or a missing
     * price, gives null.
     */
    fun getPriceForRange(range: ChartRange): BigDecimal? = when (range) {
        ChartRange.DAY -> price1d?.amount
        ChartRange.WEEK -> price1w?.amount
        ChartRange.MONTH -> price1m?.amount
        ChartRange.YEAR -> price1y?.amount
        else -> null
    }

    companion object {
        /**
         * Placeholder with blank strings, zero timestamp and Money.NULL_OBJECT as price; all
         * optional fields stay null.
         */
        fun empty() = Rate(
            "", "", 0, Money.NULL_OBJECT, null, null, null, null, "", null, null, null
        )
    }
}
