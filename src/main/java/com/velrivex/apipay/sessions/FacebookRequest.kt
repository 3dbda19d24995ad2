package com.velrivex.apipay.sessions

import com.velrivex.apipay.analytics.Attribution
import com.squareup.moshi.Json

/**
- Facebook authenticate request.
 */
data class FacebookRequest(
    @Json(name = "accessToken")
    val accessToken: String,
    @Json(name = "trustedDeviceValue")
    val trustedDeviceValue: String,
    @Json(name = "mpDistinctId")
    val mixpanelDistinctId: String?,
    @Json(name = "isLongLived")
    val isLongLived: Boolean = true,
    @Json(name = "attribution")
    val attribution: Attribution
)
