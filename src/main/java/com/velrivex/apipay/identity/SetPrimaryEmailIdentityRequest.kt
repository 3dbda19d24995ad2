/*
 * Request body that sends the account password when making an email identity primary.
 */
package com.velrivex.apipay.identity

import com.squareup.moshi.Json

data class SetPrimaryEmailIdentityRequest(
    @Json(name = "password") val password: String
)
