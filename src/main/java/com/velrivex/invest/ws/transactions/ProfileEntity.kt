/*
 * Reads a counterparty's display name and converts it into the domain Profile.
 */
package com.velrivex.invest.ws.transactions

import com.velrivex.invest.domain.models.Profile
import com.squareup.moshi.Json

data class ProfileEntity(
    @Json(name = "displayName")
    val displayName: String?
) {
    fun toProfile() = Profile(displayName)
}
