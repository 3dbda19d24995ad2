/*
 * Combines the Adjust and UTM sections under the keys adjust and utm.
 */
package com.velrivex.apipay.analytics

import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.squareup.moshi.Json

data class Attribution(
    @Json(name = "adjust") val adjustAttribution: AdjustAttribution?,
    @Json(name = "utm") val utm: Utm?
) {
    /**
     * Each part comes from its own factory, so either may be null when its inputs are missing or
     * empty.
     */
    constructor(utmParameters: UtmParameters?, attributionParameters: AttributionParameters?) : this(
        AdjustAttribution.create(attributionParameters),
        Utm.create(utmParameters)
    )
}
