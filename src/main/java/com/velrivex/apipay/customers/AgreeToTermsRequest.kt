/*
 * JSON body nesting customer and then flags, so the defaults serialize to customer.flags.y true.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class AgreeToTermsRequest (
        @Json(name = "customer")
        val customer: AgreeToTermsCustomer = AgreeToTermsCustomer()
)
