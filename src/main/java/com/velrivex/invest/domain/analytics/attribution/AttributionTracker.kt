/*
 * Declares one contract for sending a session's attribution, with both parameter sets defaulting
 * to null and the result deferred as a Completable.
 */
package com.velrivex.invest.domain.analytics.attribution

import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.models.Session
import io.reactivex.Completable

interface AttributionTracker {
    fun sendAttribution(
        session: Session,
        utmParameters: UtmParameters? = null,
        attributionParameters: AttributionParameters? = null
    ): Completable
}
