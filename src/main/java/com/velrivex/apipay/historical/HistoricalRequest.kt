/*
 * Holds the currency pair and the optional start and end days for a historical rate query.
 */
package com.velrivex.apipay.historical

import com.squareup.moshi.Json

data class HistoricalRequest(
    @Json(name = "to") val to: String,
    @Json(name = "from") val from: String,
    @Json(name = "start") val start: String? = null,
    @Json(name = "end") val end: String? = null
)
