/*
 * Moshi model for a job's optional "info" object, whose "details" may be absent.
 */
package com.velrivex.apipay.transfer

import com.squareup.moshi.Json

data class Info(
    @Json(name = "details")
    val details: String? = null
)
