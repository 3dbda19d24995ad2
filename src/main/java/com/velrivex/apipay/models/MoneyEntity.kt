/*
 * JSON money model for Moshi: a decimal amount plus a currency code.
 */
package com.velrivex.apipay.models

import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json
import java.math.BigDecimal

data class MoneyEntity(
        @Json(name = "units") val units: BigDecimal,
        @Json(name = "currency") val currency: String) {

    /**
     * Passes both fields unchanged into the domain Money.
     */
    fun toMoney(): Money = Money(units, currency)
}
