/*
 * Holds the deposit and withdrawal availability values, both read from JSON as non-null strings.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

data class FundsAvailability(
    @Json(name = "deposit") val deposit: String,
    @Json(name = "withdrawal") val withdrawal: String
)
