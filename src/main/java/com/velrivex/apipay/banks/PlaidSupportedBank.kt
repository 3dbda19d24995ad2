/*
 * JSON:API resource of type plaidRoutingNumberInformation that holds an institution code, a name
 * and a routing number, each an empty string until set.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "plaidRoutingNumberInformation")
class PlaidSupportedBank : Resource() {
    @Json(name = "institutionCode")
    var institutionCode = ""

    @Json(name = "name")
    var name = ""

    @Json(name = "routingNumber")
    var routingNumber = ""
}
