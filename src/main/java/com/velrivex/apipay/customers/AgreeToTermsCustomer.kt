/*
 * Nests the terms flags under the JSON key "flags", defaulting to y true.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class AgreeToTermsCustomer(
        @Json(name = "flags")
        val flags: AgreeToTermsFlags = AgreeToTermsFlags()
)
