package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

/**
 * The amount and currency for order
 * @property from The amount and currency for the trade
 * @property toCurrency The target currency
 */
data class MultiOrderAmount(
  @Json(name = "from") val from: MoneyEntity,
  @Json(name = "toCurrency") val toCurrency: String
)
