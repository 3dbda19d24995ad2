/*
 * Builds the Adjust part of an attribution payload, serialized under keys prefixed with [Adjust].
 * The factory returns null unless parameters are given and report attributions, so absent or empty
 * attribution data yields no object at all.
 */
package com.velrivex.apipay.analytics

import com.velrivex.invest.domain.analytics.AttributionParameters
import com.squareup.moshi.Json

data class AdjustAttribution(
    @Json(name = "[Adjust]Network") val network: String?,
    @Json(name = "[Adjust]Campaign") val campaign: String?,
    @Json(name = "[Adjust]Adgroup") val adgroup: String?,
    @Json(name = "[Adjust]Creative") val creative: String?
) {
    companion object {
        fun create(attribution: AttributionParameters?): AdjustAttribution? {
            // A null argument makes the safe call yield null, which fails the == true test.
            return if (attribution?.hasAttributions() == true) {
                AdjustAttribution(
                    network = attribution.network,
                    campaign = attribution.campaign,
                    adgroup = attribution.adgroup,
                    creative = attribution.creative
                )
            } else {
                null
            }
        }
    }
}
