/*
 * Sends analytics traffic to Crashlytics as breadcrumb log lines and user identity. It also
 * extends CrashReporter, so exception and log calls reach the same service. Fabric is started in
 * the constructor, so sink calls made afterwards find Crashlytics initialised. Log and exception
 * forwarding depends on isAvailable, and onStop wipes the stored user identifier, email and name.
 */
package com.velrivex.invest.domain.analytics.providers

import android.content.Context
import com.velrivex.invest.domain.analytics.AnalyticsEvent
import com.velrivex.invest.domain.analytics.CustomerIdProperty
import com.velrivex.invest.domain.analytics.CustomerIdSuperProperty
import com.velrivex.invest.domain.analytics.EmailProperty
import com.velrivex.invest.domain.analytics.FirstNameProperty
import com.velrivex.invest.domain.analytics.SuperProperty
import com.velrivex.invest.domain.analytics.PeopleProperty
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

class CrashlyticsProvider(applicationContext: Context, private val isAvailable: Boolean): CrashReporter(isAvailable), TrackingSink {

    override fun onStart() {
        // no-op
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Writes one line per property, prefixed with the event name; for example, a Deposit event
        // with amount=5 logs "Deposit: amount : 5". Only a null property map logs the bare name,
        // while an empty map logs nothing.
        event.properties?.let {
            for ((key, value) in it) {
                logPair(event.name, "$key : $value")
            }
        } ?: Crashlytics.log(event.name)
    }

    override fun trackPeopleProperty(peopleProperty: PeopleProperty) {
        // A customer id also becomes the Crashlytics user identifier before being logged. First
        // name and email return early, so they never reach the log.
        when (peopleProperty) {
            is CustomerIdProperty -> Crashlytics.setUserIdentifier(peopleProperty.value)
            is FirstNameProperty -> return
            is EmailProperty -> return
            else -> {}
        }
        logPair(peopleProperty.key, peopleProperty.value.toString())
    }

    override fun trackSuperProperty(superProperty: SuperProperty) {
        if(superProperty is CustomerIdSuperProperty) {
            Crashlytics.setUserIdentifier(superProperty.value)
        }
        logPair(superProperty.key, superProperty.value)
    }

    override fun identify(customerId: String) {
        // no-op
    }

    override fun onStop() {
        Crashlytics.setUserIdentifier(null)
        Crashlytics.setUserEmail(null)
        Crashlytics.setUserName(null)
    }

    private fun logPair(key: String, value: String?) {
        Crashlytics.log("$key: $value")
    }

    init {
        Fabric.with(applicationContext, Crashlytics())
    }

    override fun log(log: String) {
        super.log(log)
        if (isAvailable) Crashlytics.log(log)
    }

    override fun logException(exception: Throwable) {
        super.logException(exception)
        if (isAvailable) Crashlytics.logException(exception)
    }
}
