/*
 * Lets Moshi read and write Money through MoneyEntity's "units" and "currency" keys. Reading
 * passes units into Money, and writing puts Money's amount back as units, so the amount
 * round-trips as a BigDecimal.
 */
package com.velrivex.invest.ws.moshi

import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class MoneyAdapter {

    @FromJson
    fun fromJson(json: MoneyEntity): Money {
        return Money(json.units, json.currency)
    }

    @ToJson
    fun toJson(money: Money): MoneyEntity {
        return MoneyEntity(money.amount, money.currency)
    }

    data class MoneyEntity(
            @Json(name = "units") val units: BigDecimal,
            @Json(name = "currency") val currency: String
    )
}
