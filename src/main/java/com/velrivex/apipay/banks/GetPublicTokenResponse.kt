/*
 * Wraps a PublicTokenResponse read from the publicToken key and exposes it as response.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

data class GetPublicTokenResponse(
    @Json(name = "publicToken") val response: PublicTokenResponse
)
