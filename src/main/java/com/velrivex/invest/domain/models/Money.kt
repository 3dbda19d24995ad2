/*
 * Immutable amount paired with a currency code, with sign checks and a companion helper that
 * converts a list of balances into one base-currency total using supplied rates.
 */
package com.velrivex.invest.domain.models

import com.velrivex.invest.domain.rates.model2.Rate
import java.math.BigDecimal

data class Money(val amount: BigDecimal, val currency: String) {

    /**
     * compareTo ignores scale, so 0.00 counts as zero, and any negative amount also yields true.
     */
    val isZero by lazy {
        amount.compareTo(BigDecimal.ZERO) <= 0
    }
    val isGreaterThanZero by lazy {
        amount.compareTo(BigDecimal.ZERO) > 0
    }

    /**
     * Parses the text with BigDecimal, which throws NumberFormatException on malformed input.
     */
    constructor(amount: String, currency: String) : this(BigDecimal(amount), currency)

    companion object {
        val NULL_OBJECT = Money(BigDecimal.ZERO, "")

        fun zero(currencyCode: String): Money = Money(BigDecimal.ZERO, currencyCode)

        // Each balance already in baseCurrency adds its amount unchanged. Any other balance adds
        // its amount times the price of the first rate with a matching currency, or adds zero when
        // no rate matches. For example, balances of 5 in the base currency and 2 in another
        // currency priced at 3 give 5 + 6 = 11.
        fun equivalentAmount(balances: List<Balance>, rates: List<Rate>, baseCurrency: String): Money {
            return Money(
                amount = balances.map { balance ->
                    val amount = if (balance.balance.currency != baseCurrency) {
                        val exchangeRate = rates.firstOrNull { it.currency == balance.balance.currency }
                        if (exchangeRate == null) { // no exchange rate for this currency
                            BigDecimal.ZERO
                        } else {
                            // Only the price amount is used, so the price's own currency is never
                            // checked against baseCurrency.
                            exchangeRate.price.amount * balance.balance.amount
                        }
                    } else {
                        balance.balance.amount
                    }
                    amount
                }.fold(BigDecimal.ZERO) { acc, bigDecimal -> acc + bigDecimal },
                currency = baseCurrency
            )
        }
    }
}
