/*
 * Holds the list of active sessions from a reply, null if absent.
 */
package com.velrivex.apipay.sessions

import com.squareup.moshi.Json

data class GetSessionsResponse(
    @Json(name = "sessions") val sessions: List<ActiveSessionEntity>? = null
)
