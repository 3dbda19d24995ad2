package com.velrivex.apipay.currency

import com.squareup.moshi.Json
import java.net.URI

/**
 * Optional "3x" icon URI; toCurrencyIcon rejects a null value.
 */
data class CurrencyIconEntity(
    @Json(name = "3x") val icon3x: URI? = null,
)
