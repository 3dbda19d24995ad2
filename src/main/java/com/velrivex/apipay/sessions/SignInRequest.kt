/*
 * Moshi sign-in body whose JSON keys can differ from the property names; for example, username is
 * sent as email. isLongLived defaults to true, and mixpanelDistinctId defaults to an empty string,
 * not null.
 */
package com.velrivex.apipay.sessions

import com.velrivex.apipay.analytics.Attribution
import com.squareup.moshi.Json

data class SignInRequest(
    @Json(name = "email") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "isLongLived") val isLongLived: Boolean = true,
    @Json(name = "trustedDeviceValue")  val trustedDeviceValue: String,
    @Json(name = "mpDistinctId")        val mixpanelDistinctId: String? = "",
    @Json(name = "mfaBypassToken") val mfaBypassToken: String? = null,
    @Json(name = "facebookAccessToken") val facebookAccessToken: String? = null,

    @Json(name = "attribution")         val attribution: Attribution,
)
