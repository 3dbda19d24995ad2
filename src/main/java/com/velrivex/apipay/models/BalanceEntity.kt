/*
 * Moshi balance model with a BigDecimal amount and its currency code.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json
import java.math.BigDecimal

data class BalanceEntity(
        @Json(name = "units") val units: BigDecimal,
        @Json(name = "currency") val currency: String)
