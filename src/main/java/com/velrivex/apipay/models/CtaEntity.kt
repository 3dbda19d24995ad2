/*
 * Call-to-action button text and link, both nullable strings read from JSON.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

class CtaEntity {
    @Json(name = "buttonText")
    var buttonText: String? = null

    @Json(name = "buttonLink")
    var buttonLink: String? = null
}
