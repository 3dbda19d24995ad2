/*
 * Moshi-mapped percentage and currency pair, both kept as nullable strings.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

class CollectionAllocationEntity {
    @Json(name = "percentage")
    var percent: String? = null

    @Json(name = "currency")
    var currencyCode: String? = null
}
