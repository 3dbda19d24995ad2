/*
 * Builds the UTM section of an attribution payload, using the standard utm_ query key names plus
 * created_at. The factory returns null when the parameters are null or report none. Otherwise it
 * copies each field and formats the creation time as a string.
 */
package com.velrivex.apipay.analytics

import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.format
import com.squareup.moshi.Json

data class Utm(
    @Json(name = "utm_source") val source: String?,
    @Json(name = "utm_medium") val medium: String?,
    @Json(name = "utm_campaign") val campaign: String?,
    @Json(name = "utm_content") val content: String?,
    @Json(name = "utm_term") val term: String?,
    @Json(name = "created_at") val createdAt: String?
) {
    companion object {
        fun create(params: UtmParameters?): Utm? {
            return if (params?.hasParameters() == true) {
                Utm(
                    source = params.source,
                    medium = params.medium,
                    campaign = params.campaign,
                    content = params.content,
                    term = params.term,
                    createdAt = params.createdAt?.format()
                )
            } else {
                null
            }
        }
    }
}
