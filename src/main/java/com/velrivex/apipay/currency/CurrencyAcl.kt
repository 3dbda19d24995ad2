/*
 * Per-action currency permissions; toCurrency treats any nonzero value as allowed.
 */
package com.velrivex.apipay.currency

import com.squareup.moshi.Json

data class CurrencyAcl(
    @Json(name = "deposit") val deposit: Int = 0,
    @Json(name = "withdraw") val withdraw: Int = 0,
    @Json(name = "buy") val buy: Int = 0,
    @Json(name = "sell") val sell: Int = 0
)
