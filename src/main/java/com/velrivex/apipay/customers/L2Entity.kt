/*
 * Moshi model of identity details that maps JSON "dob" to birthday and "ssn4" to ssn4. Every field
 * is a plain non-null String, so nothing here enforces date or postal code formats.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class L2Entity(@Json(name = "dob") val birthday: String,
                    @Json(name = "ssn4") val ssn4: String,
                    @Json(name = "country") val country: String,
                    @Json(name = "postalCode") val postalCode: String,
                    @Json(name = "district") val district: String,
                    @Json(name = "address1") val address1: String,
                    @Json(name = "city") val city: String)
