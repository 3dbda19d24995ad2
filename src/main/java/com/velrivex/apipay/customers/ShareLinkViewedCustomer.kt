/*
 * Wraps the flags object under a "flags" JSON key for Moshi.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class ShareLinkViewedCustomer(
  @Json(name = "flags") val flags: ShareLinkViewedFlags = ShareLinkViewedFlags()
)
