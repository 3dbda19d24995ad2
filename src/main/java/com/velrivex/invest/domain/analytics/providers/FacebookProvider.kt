/*
 * Forwards a whitelisted subset of analytics to the Facebook app-events logger. The logger exists
 * only when isAvailable is true, and each method that sends anything checks it first, so a
 * disabled instance drops everything. Events and people properties pass only if their exact
 * runtime class is in the lists below. Subclasses of a listed class are not matched, because
 * javaClass is compared by equality.
 */
package com.velrivex.invest.domain.analytics.providers

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.velrivex.invest.domain.analytics.AnalyticsEvent
import com.velrivex.invest.domain.analytics.BooleanUserProperty
import com.velrivex.invest.domain.analytics.CreateDateProperty
import com.velrivex.invest.domain.analytics.DepositCompletedEvent
import com.velrivex.invest.domain.analytics.HasCryptoBalanceProperty
import com.velrivex.invest.domain.analytics.LongPeopleProperty
import com.velrivex.invest.domain.analytics.SignedUpEvent
import com.velrivex.invest.domain.analytics.StringPeopleProperty
import com.velrivex.invest.domain.analytics.SuperProperty
import com.velrivex.invest.domain.analytics.TradeCompletedEvent
import com.velrivex.invest.domain.analytics.PeopleProperty
import com.velrivex.invest.domain.analytics.WithdrawalCompletedEvent
import com.facebook.appevents.AppEventsLogger

class FacebookProvider(applicationContext: Context, applicationId: String, private val isAvailable: Boolean) :TrackingSink {

    private val trackedEvents = listOf<Class<out AnalyticsEvent>>(
            SignedUpEvent::class.java,
            DepositCompletedEvent::class.java,
            WithdrawalCompletedEvent::class.java,
            TradeCompletedEvent::class.java
    )

    private val trackedPeopleProperties = listOf<Class<out PeopleProperty>>(
            CreateDateProperty::class.java,
            HasCryptoBalanceProperty::class.java
    )

    /**
     * activateApp runs once here, as a side effect of building the logger; the context must be an
     * Application or the cast throws.
     */
    private val facebookLogger: AppEventsLogger? = if(isAvailable) {
        AppEventsLogger.activateApp(applicationContext as Application, applicationId)
        AppEventsLogger.newLogger(applicationContext)
    } else {
        null
    }

    override fun onStart() {
        facebookLogger?.flush()
    }

    override fun trackPeopleProperty(peopleProperty: PeopleProperty) {
        facebookLogger ?: return
        if(!trackedPeopleProperties.contains(peopleProperty.javaClass)) return

        // Each property type keeps its native Bundle type: a null Boolean is stored as false and a
        // null Long as 0. A listed property of none of these types yields an empty bundle, which
        // is still sent.
        val parameters = Bundle().apply {
            when(peopleProperty) {
                is StringPeopleProperty ->
                    putString(peopleProperty.key, peopleProperty.value)
                is BooleanUserProperty ->
                    putBoolean(peopleProperty.key, peopleProperty.value == true)
                is LongPeopleProperty ->
                    putLong(peopleProperty.key, peopleProperty.value ?:0)
            }
        }
        AppEventsLogger.updateUserProperties(parameters, null)
    }

    override fun identify(customerId: String) {
        // no-op
    }

    override fun trackSuperProperty(superProperty: SuperProperty) {
        // no-op
    }

    override fun trackEvent(event: AnalyticsEvent) {
        facebookLogger ?: return
        if(!trackedEvents.contains(event.javaClass)) return

        event.properties?.let {
            val parameters = Bundle().apply {
                it.forEach {
                    val value = it.value
                    // Boolean and Int values keep their types. Everything else, including Long,
                    // Double and null, is written via toString, so a null value is sent as the
                    // string "null".
                    when (value) {
                        is Boolean -> putBoolean(it.key, value)
                        is Int -> putInt(it.key, value)
                        else -> putString(it.key, it.value.toString())
                    }
                }
            }
            facebookLogger.logEvent(event.name, parameters)
        } ?: facebookLogger.logEvent(event.name)
    }

    override fun onStop() {
        facebookLogger ?: return
        AppEventsLogger.clearUserID()
    }

    /**
     * Sits outside TrackingSink, so callers need a FacebookProvider reference. It logs a fixed
     * event name with no parameters and does nothing when the logger is absent.
     */
    fun logActiveBalance() {
        facebookLogger?.logEvent("Active with Balance")
    }

}
