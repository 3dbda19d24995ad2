/*
 * Optional transaction details text that stays null when the JSON omits it.
 */
package com.velrivex.apipay.transaction

import com.squareup.moshi.Json

data class Info(
        @Json(name = "details")
        val details: String? = null)
