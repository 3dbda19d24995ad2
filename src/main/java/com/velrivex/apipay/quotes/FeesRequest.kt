/*
 * Body sent to getFees; the from value is serialized under the JSON key type.
 */
package com.velrivex.apipay.quotes

import com.squareup.moshi.Json

import java.math.BigInteger

data class FeesRequest(
  @Json(name = "type") val from: String,
  @Json(name = "amount") val amount: BigInteger,
  @Json(name = "toCurrency") val toCurrency: String
)
