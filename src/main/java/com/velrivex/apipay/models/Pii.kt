/*
 * JSON personal-details model for Moshi, with every field held as a string.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

/**
 * Each field defaults to an empty string when not given. The JSON key ssn4 is read into the
 * property named ssn.
 */
data class Pii(
        @Json(name = "firstName") val firstName: String = "",
        @Json(name = "lastName") val lastName: String = "",
        @Json(name = "address1") val address1: String = "",
        @Json(name = "city") val city: String = "",
        @Json(name = "district") val district: String = "",
        @Json(name = "postalCode") val postalCode: String = "",
        @Json(name = "country") val country: String = "",
        @Json(name = "dob") val dob: String = "",
        @Json(name = "ssn4") val ssn: String = "")
