/*
 * Moshi adapter that maps the access-control reason to and from a single JSON string.
 */
package com.velrivex.apipay.moshi

import com.velrivex.invest.domain.customers.AclDisabled
import com.velrivex.invest.domain.customers.AclEnabled
import com.velrivex.invest.domain.customers.AclReason
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AclReasonAdapter {
    /**
     * Only the exact, case-sensitive string "ENABLED" becomes AclEnabled; any other string becomes
     * AclDisabled holding it, and toJson writes that text back unchanged.
     */
    @FromJson fun fromJson(json: String): AclReason = when {
        json == "ENABLED" -> AclEnabled()

        else -> AclDisabled(json)
    }

    @ToJson fun toJson(reason: AclReason): String = when (reason) {
        is AclEnabled -> "ENABLED"

        is AclDisabled -> reason.value
    }
}
