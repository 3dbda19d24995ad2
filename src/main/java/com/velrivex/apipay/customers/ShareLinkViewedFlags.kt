/*
 * Holds one boolean flag serialized as "ae", defaulting to true.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class ShareLinkViewedFlags(
  @Json(name = "ae") val ae: Boolean = true
)
