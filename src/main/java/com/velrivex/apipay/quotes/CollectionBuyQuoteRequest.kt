package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

/**
 * The quotes request
 * @property from The amount and currency to for collection trade
 * @property toCollection The collection to buy
 */
data class CollectionBuyQuoteRequest(
  @Json(name = "from") val from: MoneyEntity,
  @Json(name = "toCollection") val toCollection: String
)
