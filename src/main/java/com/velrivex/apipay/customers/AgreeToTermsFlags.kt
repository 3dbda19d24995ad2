/*
 * Holds a single flag serialized as "y", which is true when no argument is given.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class AgreeToTermsFlags(
        @Json(name = "y")
        val y: Boolean = true
)
