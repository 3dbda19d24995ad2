/*
 * Forwards analytics to Mixpanel through a MixpanelAPI instance that exists only when isAvailable
 * is true; otherwise every method that uses it does nothing. The init block comes last, so the
 * list fields above are already set when it fetches the instance and clears a few people
 * properties. People and super properties map onto Mixpanel's people and super-property calls.
 * identify ties both profiles to the customer id, and onStop resets the stored identity.
 */
package com.velrivex.invest.domain.analytics.providers

import android.content.Context
import android.content.Intent
import com.velrivex.invest.domain.analytics.AnalyticsEvent
import com.velrivex.invest.domain.analytics.DepositCompletedEvent
import com.velrivex.invest.domain.analytics.FiatAccountLinkedEvent
import com.velrivex.invest.domain.analytics.LongPeopleProperty
import com.velrivex.invest.domain.analytics.SignedUpEvent
import com.velrivex.invest.domain.analytics.SuperProperty
import com.velrivex.invest.domain.analytics.TradeCompletedEvent
import com.velrivex.invest.domain.analytics.PeopleProperty
import com.velrivex.invest.domain.analytics.WithdrawalCompletedEvent
import com.mixpanel.android.mpmetrics.InstallReferrerReceiver
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONArray

class MixpanelProvider(applicationContext: Context, token: String, private val isAvailable: Boolean) : TrackingSink, ReferrerReceiver {

    private var mixpanelApi: MixpanelAPI? = null

    // Events in this list are not sent to Mixpanel
    private val trackedEvents = listOf<Class<out AnalyticsEvent>>(
        SignedUpEvent::class.java,
        DepositCompletedEvent::class.java,
        WithdrawalCompletedEvent::class.java,
        TradeCompletedEvent::class.java,
        FiatAccountLinkedEvent::class.java
    )

    /**
     * Empty, so the check in trackPeopleProperty never skips a property.
     */
    private val ignoredPeopleProperties = listOf<Class<out PeopleProperty>>(

    )

    /**
     * Null when Mixpanel is unavailable.
     */
    fun getMixpanelDistinctId(): String? {
        return mixpanelApi?.distinctId
    }

    override fun onStart() {
        mixpanelApi?.flush()
    }

    override fun onReceive(context: Context, intent: Intent) {
        InstallReferrerReceiver().onReceive(context, intent)
    }

    override fun trackPeopleProperty(peopleProperty: PeopleProperty) {
        if (ignoredPeopleProperties.contains(peopleProperty.javaClass)) return

        mixpanelApi?.let {
            // Branches are tried in order. A LongPeopleProperty marked isIncrement with a non-null
            // value is added to the stored number. Otherwise isUnion appends the value as a
            // one-element list, isSetOnce writes only if the property is unset, and anything else
            // overwrites. An increment property whose value is null therefore falls through to the
            // later branches.
            when {
                peopleProperty is LongPeopleProperty && peopleProperty.isIncrement && peopleProperty.value != null ->
                    mixpanelApi?.people?.increment(peopleProperty.key, peopleProperty.value ?: 0L)
                peopleProperty.isUnion -> it.people.union(peopleProperty.key, JSONArray(arrayOf(peopleProperty.value)))
                peopleProperty.isSetOnce -> it.people.setOnce(peopleProperty.key, peopleProperty.value)
                else -> it.people.set(peopleProperty.key, peopleProperty.value)
            }
        }
    }

    override fun trackSuperProperty(superProperty: SuperProperty) {
        mixpanelApi?.let {
            val propertyMap = mapOf(superProperty.key to superProperty.value)
            // The one-entry map uses once-only registration when isSetOnce, which keeps an
            // existing value; otherwise it replaces the stored value.
            if(superProperty.isSetOnce) it.registerSuperPropertiesOnceMap(propertyMap) else it.registerSuperPropertiesMap(propertyMap)
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Exact-class match, so a subclass of a listed event is still sent.
        if(trackedEvents.contains(event.javaClass)) return
        mixpanelApi?.trackMap(event.name, event.properties)
    }

    override fun identify(customerId: String) {
        mixpanelApi?.let {
            // Identifies both the event stream and the people profile, so later events and
            // property updates land on the same customer.
            mixpanelApi?.identify(customerId)
            mixpanelApi?.people?.identify(customerId)
        }
    }

    override fun onStop() {
        // reset clears the distinct id and super properties the SDK holds, so the next user starts
        // fresh.
        mixpanelApi?.reset()
    }

    init {
        if(isAvailable) {
            // Runs on each construction: it unsets these people properties and removes "android"
            // from the p_platforms list on the current profile.
            mixpanelApi = MixpanelAPI.getInstance(applicationContext, token).apply {
                people.unset("s_create_date")
                people.unset("android")
                people.remove("p_platforms", "android")
                people.unset("number_of_crashes")
            }
        }
    }
}
