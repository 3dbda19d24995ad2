/*
 * JSON profile model for Moshi that holds only a nullable display name.
 */
package com.velrivex.apipay.models

import com.velrivex.invest.domain.models.Profile
import com.squareup.moshi.Json

data class ProfileEntity(
        @Json(name = "displayName") val displayName: String?) {

    /**
     * A null display name passes through unchanged.
     */
    fun toProfile(): Profile = Profile(displayName)
}
