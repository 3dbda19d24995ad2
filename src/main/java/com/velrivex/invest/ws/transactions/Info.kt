/*
 * Carries an optional details text attached to a transaction entity.
 */
package com.velrivex.invest.ws.transactions

import com.squareup.moshi.Json

data class Info(
    @Json(name = "details")
    val details: String? = null
)
