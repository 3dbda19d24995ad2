/*
 * Fee resource read by getFees: the amount, the fee charged on it and the total, each nullable.
 */
package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi

@JsonApi(type = "fee")
class FeesEntity {
  @Json(name = "amount") var amount: MoneyEntity? = null
  @Json(name = "fee") var fee: MoneyEntity? = null
  @Json(name = "total") var total: MoneyEntity? = null
}
