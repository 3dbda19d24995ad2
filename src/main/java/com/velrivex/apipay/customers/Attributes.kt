/*
 * Maps the JSON key "value" onto the non-null property named address.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class Attributes(@Json(name = "value") val address: String)
