package com.velrivex.apipay.sessions

import com.squareup.moshi.Json

/**
 * Represents a request resource for resending MFA.
 */
data class MfaRequest(
    @Json(name = "mfaType") val mfaType: String
)
