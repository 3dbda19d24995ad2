/*
 * A JSON:API resource of type "balance" that Moshi fills with an amount and a currency code, which
 * default to zero and an empty string when absent.
 */
package com.velrivex.invest.ws.balances

import com.squareup.moshi.Json

import java.math.BigDecimal

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "balance")
class BalanceEntity : Resource() {
  @Json(name = "units")
  val units: BigDecimal = BigDecimal.ZERO

  @Json(name = "currency")
  val currency: String = ""
}
