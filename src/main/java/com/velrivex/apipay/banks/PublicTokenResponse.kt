/*
 * Holds the token read from the public_token key, which defaults to an empty string.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

data class PublicTokenResponse(
    @Json(name = "public_token") val publicToken: String = ""
)
