package com.velrivex.apipay.sessions

import com.squareup.moshi.Json

/**
 * Represents a user session entity.
 */
data class ActiveSessionEntity(
    @Json(name = "source")
    val source: String? = null,
    @Json(name = "current")
    val current: Boolean? = null
)
