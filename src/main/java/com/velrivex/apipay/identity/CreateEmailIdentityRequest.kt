/*
 * Request body that sends the email address under the JSON key value.
 */
package com.velrivex.apipay.identity

import com.squareup.moshi.Json

data class CreateEmailIdentityRequest(
    @Json(name = "value") val email: String
)
