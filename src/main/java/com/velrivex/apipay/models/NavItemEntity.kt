/*
 * Moshi fills title and id from the JSON keys of the same names.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

/**
 * A link to another part of an article series; either field is null when the JSON omits it.
 */
class NavItemEntity {
    @Json(name = "title") var title: String? = null
    @Json(name = "id") var id: String? = null
}
