/*
 * JSON session model for Moshi: a token value paired with a customer id.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class SessionToken(@Json(name = "value") val value: String,
                        @Json(name = "customerId") val customerId: String)
