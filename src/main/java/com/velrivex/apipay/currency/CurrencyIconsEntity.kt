/*
 * Moshi model that maps the JSON keys "10", "16" and "36" to optional icon entries, each null when
 * its key is absent.
 */
package com.velrivex.apipay.currency

import com.squareup.moshi.Json

data class CurrencyIconsEntity(
        @Json(name = "10")
        val size10: CurrencyIconEntity? = null,
        @Json(name = "16")
        val size16: CurrencyIconEntity? = null,
        @Json(name = "36")
        val size36: CurrencyIconEntity? = null)
