/*
 * Formats a ratio as a default-locale percent of its absolute value with at least two decimals,
 * truncated, so 0.12345 shows "12.34%" and null shows "--".
 */
package com.velrivex.invest.format

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

object PercentFormatter {

    /**
     * The single format is configured once in init and shared by every call.
     */
    private val percentFormat: NumberFormat = NumberFormat.getPercentInstance()

    init {
        percentFormat.minimumFractionDigits = 2
        percentFormat.roundingMode = RoundingMode.DOWN
    }

    fun formatPercent(decimal: BigDecimal?): String {
        return if (decimal == null) {
            "--"
        } else {
            percentFormat.format(decimal.abs())
        }
    }
}
