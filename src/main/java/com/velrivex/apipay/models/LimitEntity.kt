/*
 * Moshi-mapped limit figures held as money entities; every bound defaults to null, so any of them
 * may be missing.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class LimitEntity(
  @Json(name = "cap")
  val cap: MoneyEntity? = null,
  @Json(name = "used")
  val used: MoneyEntity? = null,
  @Json(name = "available")
  val available: MoneyEntity? = null,
  @Json(name = "min")
  val min: MoneyEntity? = null,
  @Json(name = "max")
  val max: MoneyEntity? = null
)
