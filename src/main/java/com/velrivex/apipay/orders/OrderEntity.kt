/*
 * JSON:API order resource exposing only activityState as a raw string, which is empty by default.
 */
package com.velrivex.apipay.orders

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "order")
class OrderEntity : Resource() {
  @Json(name = "activityState") var status: String = ""
}
