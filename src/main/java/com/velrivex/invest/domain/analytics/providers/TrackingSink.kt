/*
 * Common contract that the four providers here implement. The onStart and onStop lifecycle hooks
 * bracket the calls that record events, people properties, super properties and the customer
 * identity.
 */
package com.velrivex.invest.domain.analytics.providers

import com.velrivex.invest.domain.analytics.AnalyticsEvent
import com.velrivex.invest.domain.analytics.SuperProperty
import com.velrivex.invest.domain.analytics.PeopleProperty

interface TrackingSink {

    fun onStart()
    fun trackPeopleProperty(peopleProperty: PeopleProperty)
    fun trackSuperProperty(superProperty: SuperProperty)
    fun trackEvent(event: AnalyticsEvent)
    fun identify(customerId: String)
    fun onStop()
}
