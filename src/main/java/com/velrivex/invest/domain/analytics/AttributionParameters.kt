/*
 * Copies network, campaign, adgroup and creative from an Adjust attribution, any of which may be
 * null, into a plain value type.
 */
package com.velrivex.invest.domain.analytics

import com.adjust.sdk.AdjustAttribution

data class AttributionParameters(
    val network: String?,
    val campaign: String?,
    val adgroup: String?,
    val creative: String?
) {
    constructor(attribution: AdjustAttribution?) : this(
        network = attribution?.network,
        campaign = attribution?.campaign,
        adgroup = attribution?.adgroup,
        creative = attribution?.creative
    )

    /**
     * True when any field has non-blank text; a null attribution leaves all four null, which gives
     * false.
     */
    fun hasAttributions() = !(network.isNullOrBlank() &&
        campaign.isNullOrBlank() &&
        adgroup.isNullOrBlank() &&
        creative.isNullOrBlank())
}
