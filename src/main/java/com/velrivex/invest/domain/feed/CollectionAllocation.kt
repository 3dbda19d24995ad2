/*
 * Gives one currency's share of a collection, both as text and as a parsed decimal.
 */
package com.velrivex.invest.domain.feed

import com.velrivex.invest.domain.currency2.Currency as Currency2
import java.math.BigDecimal

data class CollectionAllocation(
        val currencyCode: String,
        val percent: String,
        var currency: Currency2? = null
) {
    /**
     * Parsed once, when the object is built; text that is not a decimal number makes the
     * constructor throw NumberFormatException.
     */
    val percentValue = BigDecimal(percent)
}
