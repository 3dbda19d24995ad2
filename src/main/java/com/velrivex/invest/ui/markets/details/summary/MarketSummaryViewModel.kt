/*
 * Immutable state for a market summary chart, holding the selected range, line and bar series,
 * change figures, rate and 24h extremes, with derived flags saying which chart can be drawn and
 * withRange producing the state for a range switch.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.chart.model.ChartPoint
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.rates.model2.Rate
import java.math.BigDecimal

data class MarketSummaryViewModel(
    private val currencyCode: String,
    val inProgress: Boolean,
    val range: ChartRange,
    private val currency: Currency2? = null,
    val chartPoints: List<ChartPoint>? = null,
    val barChartPoints: List<ChartPoint>? = null,
    val percentChange: BigDecimal? = null,
    val valueChange: Money? = null,
    val rate: Rate = Rate.empty(),
    val high24h: Money? = null,
    val low24h: Money? = null,
    val fiatCurrency: Currency2? = null,
    val isInScrubbingMode: Boolean = false
) {

    /**
     * True only with a non-empty line series and both currency and fiatCurrency set; points with a
     * null fiatCurrency still give false.
     */
    val hasChartData: Boolean
        get() = chartPoints.isNullOrEmpty().not() && currency != null && fiatCurrency != null

    /**
     * Unlike the line chart, bars need only currency, not fiatCurrency.
     */
    val hasBarChartData: Boolean get() = barChartPoints.isNullOrEmpty().not() && currency != null

    // Switches to a new range and clears the loaded chart data until it is fetched again.
    fun withRange(historicalRange: ChartRange): MarketSummaryViewModel {
        // Rate, both currencies and scrubbing mode carry over unchanged, while both chart flags
        // read false until new points arrive.
        return copy(
            inProgress = true,
            range = historicalRange,
            chartPoints = null,
            barChartPoints = null,
            percentChange = null,
            valueChange = null,
            high24h = null,
            low24h = null
        )
    }
}
