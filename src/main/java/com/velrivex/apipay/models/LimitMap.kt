/*
 * Deposit and withdrawal limits; the withdraw property reads the JSON key withdrawal.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class LimitMap(
  @Json(name = "deposit") val deposit: LimitEntity? = null,
  @Json(name = "withdrawal") val withdraw: LimitEntity? = null
)
