/*
 * Holds one quote between two currencies, with a scaled integer rate, a creation timestamp and a
 * lifetime, and lets callers pick the side matching a currency as domain Money. Entities come from
 * the quote endpoint, from Quote.toEntity, or from noFx when no conversion is needed.
 */
package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.ExchangeRateEntity
import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json

import java.math.BigInteger
import java.util.Date
import java.util.UUID

data class QuoteEntity(
  @Json(name = "id") val id: String,
  @Json(name = "from") val from: MoneyEntity,
  @Json(name = "to") val to: MoneyEntity,
  @Json(name = "rate") val rate: BigInteger,
  @Json(name = "timestamp") val timestamp: Long = Date().time,
  @Json(name = "ttl") val ttl: Long = 2 * 60 * 1000,
  @Json(name = "exchangeRate") val exchangeRate: ExchangeRateEntity? = null
) {

  fun amountInSuperUnits(currency: Currency2): Money {
    // The from side is checked first, so when both sides share the currency, as in noFx, from is
    // returned; any other code throws.
    val money = when (currency.code) {
                  from.currency -> from
                  to.currency   -> to
                  else          -> throw IllegalArgumentException("Unknown currency: $currency")
                }
    return Money(money.units, money.currency)
  }

  fun determinedInSuperUnits(currency: Currency2): Money {
    val money = when (currency.code) {
                  from.currency -> from
                  to.currency   -> to
                  else          -> throw IllegalArgumentException("Unknown currency: $currency")
                }
    return Money(money.units, money.currency)
  }

  companion object {

    /**
     * Turns a decimal amount into an integer count of subunits: 12.34 with 2 subunits gives 1234,
     * and any further digits, as in 12.345, are cut off.
     */
    fun Money.subunits(currency: Currency2): BigInteger {
      return amount.scaleByPowerOfTen(currency.subunits)
          .toBigInteger()
    }

    /**
     * Creates a quote entity whose from and to amounts are both the given money
     */
    fun noFx(money: Money, currency: Currency2): QuoteEntity {
      return QuoteEntity(
        id = UUID.randomUUID().toString(),
        from = MoneyEntity(money.amount, money.currency),
        to = MoneyEntity(money.amount, money.currency),
        rate = BigInteger.TEN.pow(currency.subunits)) // 1.0000 is 100 if subunits == 2
    }
  }
}
