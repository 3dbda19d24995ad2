/*
 * JSON:API quote resource returned as a list by the collection buy and retry endpoints.
 */
package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.ExchangeRateEntity
import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "quote")
class JsonApiQuoteEntity : Resource() {
  /**
   * Every attribute stays null when it is absent from the payload, so callers must check before
   * use.
   */
  @Json(name = "from") var from: MoneyEntity? = null
  @Json(name = "to") var to: MoneyEntity? = null
  @Json(name = "exchangeRate") var exchangeRate: ExchangeRateEntity? = null
  @Json(name = "price") var price: MoneyEntity? = null
}
