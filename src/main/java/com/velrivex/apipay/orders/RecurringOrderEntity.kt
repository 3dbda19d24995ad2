/*
 * A JSON:API resource of type "recurringOrder" that Moshi fills from responses. Its string fields
 * start empty and nextOccurrence starts as an empty list.
 */
package com.velrivex.apipay.orders

import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "recurringOrder")
class RecurringOrderEntity : Resource() {
  @Json(name = "fromAmount")
  var fromAmount : MoneyEntity? = null
  @Json(name = "currencyType")
  var currencyType : String = ""
  @Json(name = "toPurchase")
  var toPurchase : String = ""
  @Json(name = "fiatAccountId")
  var fiatAccountId : String = ""
  @Json(name = "status")
  var status : String = ""
  @Json(name = "frequency")
  var frequency : String = ""
  @Json(name = "orderScheduleFrequencies")
  var orderScheduleFrequencies : List<FrequencyEntity>? = null
  /**
   * A nullable Long, unlike the list below, so it can stay null when no value is set.
   */
  @Json(name = "firstOccurrence")
  var firstOccurrence : Long? = null
  /**
   * Holds a list of Long values rather than a single one, and it starts empty.
   */
  @Json(name = "nextOccurrence")
  var nextOccurrence : List<Long> = listOf()
}
