/*
 * Currency colour read from the "real" key, defaulting to 0 when absent.
 */
package com.velrivex.apipay.currency

import com.squareup.moshi.Json

data class Colors(
    @Json(name = "real")
    @HexColor
    val real: Int = 0
)
