/*
 * JSON:API multiOrder resource holding only a quote id, which is an empty string by default.
 */
package com.velrivex.apipay.orders

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "multiOrder")
internal class MultiOrderEntity : Resource() {
    @Json(name = "quoteId") var quoteId: String = ""
}
