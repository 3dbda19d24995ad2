/*
 * Moshi-mapped exchange rate made of a base money amount and a rate amount.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class ExchangeRateEntity(
  @Json(name = "base")
  val base: MoneyEntity,
  @Json(name = "rate")
  val rate: MoneyEntity
)
