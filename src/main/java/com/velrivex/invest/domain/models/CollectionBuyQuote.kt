/*
 * Buy quote whose spread measures how far the price sits below the exchange rate.
 */
package com.velrivex.invest.domain.models

import java.math.BigDecimal
import java.math.RoundingMode

data class CollectionBuyQuote(
    val id: String,
    val from: Money,
    val to: Money,
    val price: Money,
    val exchangeRate: ExchangeRate
) {
    /**
     * Computes (rate - price) / rate, truncated toward zero to five places; with rate 100, price
     * 98 gives 0.02000 and price 101 gives -0.01000.
     */
    val spread: BigDecimal
        get() = if (exchangeRate.rate.isGreaterThanZero) {
            exchangeRate.rate.amount
                .subtract(price.amount).divide(
                    exchangeRate.rate.amount, 5, RoundingMode.DOWN
                )
        } else {
            // Returned whenever isGreaterThanZero is false, so that rate is never used as a
            // divisor.
            BigDecimal.ZERO
        }
}
