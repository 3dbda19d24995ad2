/*
 * Connects the app's analytics layer to the Adjust SDK, acting as both a tracking sink and an
 * install-referrer receiver. When activated, construction sets up the SDK. From then on Adjust
 * pushes attribution changes back through a callback, which repackages them into a string map for
 * the injected listener. Of the sink methods, only trackEvent does any work: it forwards two
 * specific event types as fixed Adjust event tokens. The lifecycle calls onResume and onPause are
 * not part of TrackingSink, so whoever owns the instance has to call them directly.
 */
package com.velrivex.invest.domain.analytics.providers

import android.app.Application
import android.content.Context
import android.content.Intent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustReferrerReceiver
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnDeviceIdsRead
import com.velrivex.invest.domain.analytics.AnalyticsEvent
import com.velrivex.invest.domain.analytics.FiatAccountLinkedEvent
import com.velrivex.invest.domain.analytics.SignedUpEvent
import com.velrivex.invest.domain.analytics.SuperProperty
import com.velrivex.invest.domain.analytics.PeopleProperty
import java.util.HashMap

data class AdjustProvider(
    private val application: Application,
    private val isActivated: Boolean,
    private val appToken: String,
    private val isDebug: Boolean,
    val onAttributionChangedListener: AdjustProvider.AttributionListener
) : TrackingSink, ReferrerReceiver {

    interface AttributionListener {
        fun onAttributionChanged(adjustData: HashMap<String, String>)
    }

    /**
     * Runs once per instance. When not activated, nothing is configured and Adjust.onCreate is
     * never called. The sandbox environment and verbose logging are both chosen from isDebug.
     */
    init {
        if (isActivated) {
            val environment = if (isDebug) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
            val config = AdjustConfig(application, appToken, environment)
            if (isDebug) {
                config.setLogLevel(LogLevel.VERBOSE)
            }
            config.setOnAttributionChangedListener(object : OnAttributionChangedListener {
                override fun onAttributionChanged(attribution: AdjustAttribution) {
                    val adjustData = HashMap<String, String>()
                    // Each of the four attribution fields is stored under one of the companion
                    // keys, so listeners read them back with AdjustProvider.networkKey and its
                    // siblings.
                    adjustData.put(networkKey, attribution.network)
                    adjustData.put(campaignKey, attribution.campaign)
                    adjustData.put(adgroupKey, attribution.adgroup)
                    adjustData.put(creativeKey, attribution.creative)
                    onAttributionChangedListener.onAttributionChanged(adjustData)
                }
            })
            Adjust.onCreate(config)
        }
    }

    override fun onStart() {
        // no-op
    }

    override fun trackPeopleProperty(peopleProperty: PeopleProperty) {
        // no-op
    }

    override fun trackSuperProperty(superProperty: SuperProperty) {
        // no-op
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Only sign-up and fiat-account-linked events map to Adjust event tokens; every other
        // event is dropped silently, so a new event needs its own branch here to reach Adjust.
        when (event) {
            is SignedUpEvent -> Adjust.trackEvent(AdjustEvent("5i1p3f"))
            is FiatAccountLinkedEvent -> Adjust.trackEvent(AdjustEvent("wg3aab"))
            else -> {}
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A fresh Adjust receiver is created for every broadcast and given the same context and
        // intent.
        val receiver = AdjustReferrerReceiver()
        receiver.onReceive(context, intent)
    }

    /**
     * The ad id arrives asynchronously through Adjust's callback and may be null; whatever the
     * listener returns is ignored. The application argument is used here, not the one held by the
     * instance.
     */
    fun fetchGoogleAdId(application: Application, googleAdIdListener: (String?) -> Any?) {
        Adjust.getGoogleAdId(application, object : OnDeviceIdsRead {
            override fun onGoogleAdIdRead(googleAdId: String?) {
                googleAdIdListener.invoke(googleAdId)
            }
        })
    }

    override fun identify(customerId: String) {
        // no-op
    }

    override fun onStop() {
        // no-op
    }

    fun onResume() {
        Adjust.onResume()
    }

    fun onPause() {
        Adjust.onPause()
    }

    companion object {
        /**
         * Keys for the attribution map; the private setters keep them readable but not assignable
         * from outside the companion.
         */
        var networkKey = "[Adjust]Network"
            private set

        var campaignKey = "[Adjust]Campaign"
            private set

        var adgroupKey = "[Adjust]Adgroup"
            private set

        var creativeKey = "[Adjust]Creative"
            private set
    }
}
