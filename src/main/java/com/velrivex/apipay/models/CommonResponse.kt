/*
 * Outer JSON envelope whose single field holds the decoded response body.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

data class CommonResponse(
    @Json(name = "response") val response: CommonResponseResponse? = null
)
