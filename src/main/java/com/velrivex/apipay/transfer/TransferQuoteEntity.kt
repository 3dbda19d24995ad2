/*
 * Describes a transfer quote that Moshi reads and writes under the listed JSON names, and builds
 * one whose source and target currency are the same. noFx fills both sides from a single Money. It
 * turns the decimal amount into whole subunits through the subunits extension and sets the rate to
 * ten raised to the currency's subunit count. The timestamp defaults to the moment of creation and
 * the ttl defaults to two minutes.
 */
package com.velrivex.apipay.transfer

import com.velrivex.apipay.models.ExchangeRateEntity
import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json
import java.math.BigInteger
import java.util.Date
import java.util.UUID

data class TransferQuoteEntity(
    @Json(name = "id") val id: String,
    @Json(name = "from") val from: MoneyEntity,
    @Json(name = "to") val to: MoneyEntity,
    @Json(name = "fromCurrency") val fromCurrency: String,
    @Json(name = "toCurrency") val toCurrency: String,
    @Json(name = "amount") val amount: BigInteger,
    @Json(name = "amountCurrency") val amountCurrency: String,
    @Json(name = "determinedAmount") val determinedAmount: BigInteger,
    @Json(name = "determinedAmountCurrency") val determinedCurrency: String,
    @Json(name = "rate") val rate: BigInteger,
    @Json(name = "timestamp") val timestamp: Long = Date().time,
    // Two minutes, in milliseconds
    @Json(name = "ttl") val ttl: Long = 120000L,
    @Json(name = "exchangeRate") val exchangeRate: ExchangeRateEntity? = null
) {
    companion object {
        /**
         * Moves the decimal point right by the currency's subunit count and drops any fraction
         * left over, so 12.345 with 2 subunits gives 1234.
         */
        fun Money.subunits(currency: Currency2): BigInteger {
            return amount.scaleByPowerOfTen(currency.subunits).toBigInteger()
        }

        /**
         * Each call gets a random id. The currency argument supplies only the subunit count, while
         * every currency code comes from money.
         */
        fun noFx(money: Money, currency: Currency2): TransferQuoteEntity {
            return TransferQuoteEntity(
                id = UUID.randomUUID().toString(),
                from = MoneyEntity(money.amount, money.currency),
                to = MoneyEntity(money.amount, money.currency),
                fromCurrency = money.currency,
                toCurrency = money.currency,
                amount = money.subunits(currency),
                amountCurrency = money.currency,
                determinedAmount = money.subunits(currency),
                determinedCurrency = money.currency,
                rate = BigInteger.TEN.pow(currency.subunits)
            )
        }
    }
}
