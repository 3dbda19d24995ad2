/*
 * Moshi model for a titled link; either field is null when absent.
 */
package com.velrivex.apipay.currency

import com.squareup.moshi.Json

import java.net.URI

data class CurrencyLinkEntity(
        @Json(name = "title")
        val title: String? = null,
        @Json(name = "url")
        val url: URI? = null
)
