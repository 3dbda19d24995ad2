/*
 * Implements AttributionTracker by posting the UTM and attribution parameters, wrapped in an
 * AttributionBody, to the customer's attribution endpoint. The call runs on the IO scheduler and
 * reports only completion or error.
 */
package com.velrivex.apipay.analytics

import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.analytics.attribution.AttributionTracker
import com.velrivex.invest.domain.models.Session
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class RetrofitAnalyticsService(val api: RetrofitAnalyticsApi) : AttributionTracker {
    override fun sendAttribution(
        session: Session,
        utmParameters: UtmParameters?,
        attributionParameters: AttributionParameters?
    ): Completable {
        // Null parameters are passed into the body unchanged.
        return api.trackAttribution(
            session.token,
            session.customerId,
            session.customerId,
            AttributionBody(utmParameters, attributionParameters)
        ).subscribeOn(Schedulers.io())
    }
}
