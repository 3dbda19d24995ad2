/*
 * Moshi-mapped customer profile holding a name and postal address as seven non-null strings, each
 * bound to a JSON key spelled like its property.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class ProfileEntity(
    @Json(name = "firstName")
    val firstName: String,

    @Json(name = "lastName")
    val lastName: String,

    @Json(name = "country")
    val country: String,
    @Json(name = "address1")
    val address1: String,

    @Json(name = "city")
    val city: String,

    @Json(name = "district")
    val district: String,

    @Json(name = "postalCode")
    val postalCode: String
)
