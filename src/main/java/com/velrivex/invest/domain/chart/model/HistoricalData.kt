/*
 * Bundles the line and bar chart series with the currency they are shown in, plus optional 24-hour
 * high, low and change figures, any of which may be null.
 */
package com.velrivex.invest.domain.chart.model

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import java.math.BigDecimal

data class HistoricalData(
        val lineChartPoints : List<ChartPoint>,
        val barChartPoints: List<ChartPoint>,
        val equivalentCurrency : Currency2,
        val highest24h : Money?,
        val lowest24h : Money?,
        val percentChange: BigDecimal?,
        val valueChange: Money?
)
