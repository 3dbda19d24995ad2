/*
 * Fans analytics calls out to a list of TrackingSink providers: each event, super property, people
 * property, identify, flush and reset loops over every provider in list order. It stores a session
 * deadline in preferences, so startSession emits a session event only after a two-minute gap.
 * observeSessionAndCustomer reacts to session and customer streams by registering identity and
 * account properties, or by resetting providers on sign-out. Attribution from the Adjust SDK and
 * UTM parameters go to the attribution tracker only for fully signed-in sessions. Default platform
 * properties are registered at construction and again after each reset.
 */
package com.velrivex.invest.domain.analytics

import android.content.Context
import android.content.Intent
import com.adjust.sdk.Adjust
import com.velrivex.invest.domain.analytics.attribution.AttributionTracker
import com.velrivex.invest.domain.analytics.providers.FacebookProvider
import com.velrivex.invest.domain.analytics.providers.ReferrerReceiver
import com.velrivex.invest.domain.analytics.providers.TrackingSink
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.balances.source.BalanceRepository
import com.velrivex.invest.domain.banks.NavigationTarget
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.customers.data.CustomerStore
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Origin
import io.reactivex.Completable
import java.util.Date

class AnalyticsManager(private val sessionStore: SessionStore,
                       private val customerStore: CustomerStore,

                       private val providers: List<TrackingSink>,
                       private val preferenceManager: AppPreferencesRepository,
                       private val analyticsService: AttributionTracker,
                       private val balanceStore: BalanceRepository,
                       private val currencyStore: CurrencyLocalStore) {

    /**
     * Only setUtmParameters changes this, and it keeps the last value even when nothing was sent.
     */
    var utmParameters: UtmParameters? = null
        private set
    /**
     * Reads the current Adjust attribution on every access, so each get builds a fresh object.
     */
    val attributionParameters: AttributionParameters
        get() = AttributionParameters(Adjust.getAttribution())


    var selectedBank: NavigationTarget? = null

    /**
     * Runs during construction, so every provider in the list receives the default properties
     * before any other call.
     */
    init {
        registerDefaultSuperProperties()
    }

    /**
     * Passes the intent to referrer-aware providers and tracks an install event on every provider.
     */
    fun trackAppOpened(context: Context, intent: Intent) {
        // Referrer-aware providers see the intent before their event, and each call sends one
        // InstalledEvent per provider without checking for earlier calls.
        for (provider: TrackingSink in providers) {
            if (provider is ReferrerReceiver) {
                provider.onReceive(context, intent)
            }
            provider.trackEvent(InstalledEvent())
        }
    }

    /**
     * A new session is only emitted if the previous one has timed out.
     */
    fun startSession(origin: Origin) {
        val currencies = currencyStore.getCurrencies()
        val now = Date()
        // The stored value is an epoch-millisecond deadline that defaults to 0 when absent, so the
        // first call always emits. Example: calls at t and t+90s give one event, since the second
        // comes before t+120s.
        if (now.after(Date(preferenceManager.getLong(PREF_NEXT_SESSION_TIME, 0L)))) {
            // Only balances in crypto currencies count; Facebook providers log an active balance
            // if any of them is non-zero.
            val anyBalance = balanceStore.getBalances()
                    .filter { balance -> currencies.firstOrNull { it.code == balance.balance.currency }?.isCrypto == true }
                    .any { it.balance.isGreaterThanZero }

            for (provider: TrackingSink in providers) {
                provider.trackEvent(SessionStartedEvent(origin.type))
                if (anyBalance && provider is FacebookProvider) {
                    provider.logActiveBalance()
                }
            }
        }
        // Runs whether or not an event was emitted, so calls always less than two minutes apart
        // keep pushing the deadline forward and never start a new session.
        val sessionTimeout = now.time + SESSION_TIMEOUT
        preferenceManager.putLong(PREF_NEXT_SESSION_TIME, sessionTimeout)
    }

    fun trackAttribution() {
        val adjustAttribution = Adjust.getAttribution()
        val parameters = AttributionParameters(adjustAttribution)
        // Sends only when Adjust has attribution values and the session is fully signed in;
        // otherwise the call does nothing.
        if (parameters.hasAttributions() && sessionStore.getSession().isFullySignedIn) {
            // onErrorComplete swallows errors and the subscription is not kept, so the send cannot
            // be cancelled and failures are not reported.
            analyticsService.sendAttribution(sessionStore.getSession(), attributionParameters = parameters).onErrorComplete().subscribe()
        }
    }

    fun observeSessionAndCustomer(): Completable {
        // Nothing runs until the returned Completable is subscribed, and each session emission
        // registers identity again or clears it.
        val mfa = sessionStore.observeSession().flatMapCompletable { session ->
            Completable.fromCallable {
                if (session.isSignedIn) {
                    identify(session.customerId)
                    setCustomerId(session.customerId)
                    registerSuperProperty(LoggedInSuperProperty(true))
                    // SMS maps to 0 and TOTP to 1; any other mechanism sends no MFA property at
                    // all.
                    val mfaMechanism = when (session.mfaMechanism) {
                        MfaMechanism.SMS -> 0
                        MfaMechanism.TOTP -> 1
                        else -> null
                    }
                    mfaMechanism?.let {
                        registerSuperProperty(MfaMechanismSuperProperty(it))
                    }
                } else {
                    // Logged-in false is sent before reset, and reset then registers only the
                    // default properties again.
                    registerSuperProperty(LoggedInSuperProperty(false))
                    reset()
                }
            }
        }

        val customer = customerStore.streamCustomer().flatMapCompletable {
            Completable.fromCallable {
                // A create date of zero or below skips all date and age properties, but the email
                // and verification flags below are still sent.
                if (it.createDate > 0) {
                    val date = Date(it.createDate)
                    registerPeopleProperty(CreateDateProperty(date))
                    registerSuperProperty(CreateDateSuperProperty(date))
                    // Example: an account created 36 hours ago gives 129,600,000 ms, so 129600
                    // seconds and 1 day, because integer division truncates.
                    val ms = Date().time - date.time
                    registerSuperProperty(AccountAgeSecondsSuperProperty((ms / 1000).toInt()))
                    registerSuperProperty(AccountAgeDaysSuperProperty((ms / (24 * 60 * 60 * 1000)).toInt()))
                }
                registerPeopleProperty(EmailProperty(it.email))
                registerSuperProperty(EmailVerifiedSuperProperty(it.isEmailVerified))
                registerSuperProperty(PhoneVerifiedSuperProperty(it.isPhoneVerified))
            }
        }

        // Both streams are subscribed together, and an error from either ends the merged
        // Completable.
        return Completable.mergeArray(mfa, customer)
    }

    private fun identify(uniqueId: String) {
        for (provider: TrackingSink in providers) {
            provider.identify(uniqueId)
        }
    }

    /**
     * Every provider gets the same event instance, in list order.
     */
    fun track(event: AnalyticsEvent) {
        for (provider: TrackingSink in providers) {
            provider.trackEvent(event)
        }
    }

    fun registerSuperProperty(superProperty: SuperProperty) {
        for (provider: TrackingSink in providers) {
            provider.trackSuperProperty(superProperty)
        }
    }

    fun registerPeopleProperty(peopleProperty: PeopleProperty) {
        for (provider: TrackingSink in providers) {
            provider.trackPeopleProperty(peopleProperty)
        }
    }

    /**
     * Flush all pending events and properties to their respective providers.
     */
    fun flush() {
        for (provider: TrackingSink in providers) {
            provider.onStart()
        }
    }

    private fun setCustomerId(customerId: String) {
        registerPeopleProperty(CustomerIdProperty(customerId))
        registerSuperProperty(CustomerIdSuperProperty(customerId))
    }

    /**
     * Remove all user information from providers.
     * This is used when the user signs out.
     */
    private fun reset() {
        // Providers get onStop before the defaults are registered again, so the defaults are the
        // last properties they receive here.
        for (provider: TrackingSink in providers) {
            provider.onStop()
        }
        registerDefaultSuperProperties()
    }

    private fun registerDefaultSuperProperties() {
        registerSuperProperty(PlatformSuperProperty())
        registerPeopleProperty(PlatformsPeopleProperty())
        registerSuperProperty(MajorOsSuperProperty())
    }

    fun setUtmParameters(utmParameters: UtmParameters) {
        // Sends only when hasParameters is true and the session is fully signed in, with errors
        // swallowed as in trackAttribution.
        if (utmParameters.hasParameters() && sessionStore.getSession().isFullySignedIn) {
            analyticsService.sendAttribution(sessionStore.getSession(), utmParameters = utmParameters).onErrorComplete().subscribe()
        }
        this.utmParameters = utmParameters
    }

    companion object {

        /**
         * Preference key holding the next-session deadline in epoch milliseconds.
         */
        private val PREF_NEXT_SESSION_TIME = "pref.analytics.manager.session.timeout"
        /**
         * 120000 ms, added to the current time on every startSession call.
         */
        private val SESSION_TIMEOUT = 60L * 2 * 1000 // 2 minutes
    }
}
