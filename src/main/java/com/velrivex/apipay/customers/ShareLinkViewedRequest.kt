/*
 * Default construction yields the body {"customer":{"flags":{"ae":true}}} for Moshi.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class ShareLinkViewedRequest(@Json(name = "customer") val customer: ShareLinkViewedCustomer = ShareLinkViewedCustomer())
