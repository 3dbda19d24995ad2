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
import com.velrivex.invest.domain.analytics.UserProperty
import com.velrivex.invest.domain.analytics.WithdrawalCompletedEvent
import com.mixpanel.android.a.k
import com.mixpanel.android.a.o
import org.json.JSONArray

/**
 * mixpanelApi stays null unless isAvailable is true, and then every call does nothing except
 * onReceive.
 */
class MixpanelProvider(applicationContext: Context, token: String, private val isAvailable: Boolean) : TrackingSink, ReferrerReceiver {

    private var mixpanelApi: o? = null

    // Events in this list are not sent to Mixpanel
    private val trackedEvents = listOf<Class<out AnalyticsEvent>>(
        SignedUpEvent::class.java,
        DepositCompletedEvent::class.java,
        WithdrawalCompletedEvent::class.java,
        TradeCompletedEvent::class.java,
        FiatAccountLinkedEvent::class.java
    )

    /**
     * Empty, so no people property is skipped.
     */
    private val ignoredPeopleProperties = listOf<Class<out UserProperty>>(

    )

    /**
     * Null when Mixpanel is unavailable.
     */
    fun getMixpanelDistinctId(): String? {
        return mixpanelApi?.b()
    }

    override fun onStart() {
        mixpanelApi?.a()
    }

    override fun onReceive(context: Context, intent: Intent) {
        k().onReceive(context, intent)
    }

    override fun trackPeopleProperty(peopleProperty: UserProperty) {
        if (ignoredPeopleProperties.contains(peopleProperty.javaClass)) return

        mixpanelApi?.let {
            // Branch order matters. A Long increment with a value wins over the union and set-once
            // flags, while an increment with a null value falls through to the later branches.
            when {
                peopleProperty is LongPeopleProperty && peopleProperty.isIncrement && peopleProperty.getLongValue() != null ->
                    mixpanelApi?.c()?.a(peopleProperty.key, peopleProperty.getLongValue() ?: 0L)
                // The single value is wrapped in a one-element JSON array.
                peopleProperty.isUnion -> it.c().a(peopleProperty.key, JSONArray(arrayOf(peopleProperty.value)))
                peopleProperty.isSetOnce -> it.c().b(peopleProperty.key, peopleProperty.value)
                else -> it.c().a(peopleProperty.key, peopleProperty.value)
            }
        }
    }

    override fun trackSuperProperty(superProperty: SuperProperty) {
        mixpanelApi?.let {
            val propertyMap = mapOf(superProperty.key to superProperty.value)
            if(superProperty.isSetOnce) it.b(propertyMap) else it.a(propertyMap)
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Exact class match; subclasses of listed events are still sent.
        if(trackedEvents.contains(event.javaClass)) return
        mixpanelApi?.a(event.name, event.properties)
    }

    /**
     * Passes customerId to two calls; nothing happens when Mixpanel is unavailable.
     */
    override fun identify(customerId: String) {
        mixpanelApi?.let {
            mixpanelApi?.a(customerId)
            mixpanelApi?.c()?.a(customerId)
        }
    }

    override fun onStop() {
        mixpanelApi?.d()
    }

    /**
     * Keep this block below the mixpanelApi declaration. Initializers run in order, so above it
     * the null initializer would overwrite the instance.
     */
    init {
        if(isAvailable) {
            mixpanelApi = o.a(applicationContext, token).apply {
                c().b("s_create_date")
                c().b("android")
                c().d("p_platforms", "android")
                c().b("number_of_crashes")
            }
        }
    }
}
