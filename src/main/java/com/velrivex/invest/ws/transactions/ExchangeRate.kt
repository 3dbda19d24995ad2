/*
 * Holds the exchange rate of a transaction as a Money value.
 */
package com.velrivex.invest.ws.transactions

import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json

data class ExchangeRate(
    @Json(name = "rate")
    val rate: Money
)
