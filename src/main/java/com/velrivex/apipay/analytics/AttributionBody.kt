/*
 * Request body for attribution tracking, where both parameter sets default to null when not given.
 */
package com.velrivex.apipay.analytics

import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters

data class AttributionBody(
    val utmParameters: UtmParameters? = null,
    val attributionParameters: AttributionParameters? = null
)
