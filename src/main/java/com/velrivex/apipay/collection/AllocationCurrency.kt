/*
 * Moshi model holding one currency code from a collection.
 */
package com.velrivex.apipay.collection

import com.squareup.moshi.Json

data class AllocationCurrency(
        @Json(name = "currencyCode")
        val currencyCode: String
)
