/*
 * Wrapper that nests Attributes under the JSON key "attributes" and requires it non-null.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json

data class Data(@Json(name = "attributes") val attributes: Attributes)
