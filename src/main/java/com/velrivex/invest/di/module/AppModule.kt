/*
 * Keeps the application, preferences, crash reporter and two listeners given at construction, and
 * builds the shared objects from them. These are a Moshi with the app's value adapters, an OkHttp
 * client, and an error callback that forwards to the API error listener. It also builds the
 * Facebook, Mixpanel and Adjust trackers and gathers them into one list of tracking sinks.
 */
package com.velrivex.invest.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.velrivex.invest.AndroidApplication
import com.velrivex.invest.R
import com.velrivex.invest.domain.PairCallback
import com.velrivex.invest.domain.analytics.providers.AdjustProvider
import com.velrivex.invest.domain.analytics.providers.CrashReporter
import com.velrivex.invest.domain.analytics.providers.FacebookProvider
import com.velrivex.invest.domain.analytics.providers.MixpanelProvider
import com.velrivex.invest.domain.analytics.providers.TrackingSink
import com.velrivex.invest.moshi.BigDecimalAdapter
import com.velrivex.invest.moshi.BigIntegerAdapter
import com.velrivex.invest.moshi.DateAdapter
import com.velrivex.invest.moshi.UriAdapter
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import java.util.Date

/**
 * Application-wide objects: the context, JSON and HTTP set-up, and the analytics sinks. The
 * generated factories beside it call one method each.
 */
class AppModule(
        private val application: Application,
        private val sharedPreferences: SharedPreferences,
        val crashLogProvider: CrashReporter,
        private val attributionListener: AdjustProvider.AttributionListener,
        private val apiErrorCodeListener: ApiErrorCodeListener
) {

    interface ApiErrorCodeListener {
        fun onApiErrorCode(apiErrorCode: Int)
    }

    fun provideContext(): Context = application

    /**
     * Date gets its adapter by explicit type; the other adapters are added as objects, and Moshi
     * finds the types they serve.
     */
    fun provideMoshi(): Moshi = Moshi.Builder()
            .add(BigDecimalAdapter())
            .add(BigIntegerAdapter())
            .add(Date::class.java, DateAdapter())
            .add(UriAdapter())
            .build()

    /** The base client of the API and the websocket, with the application's optional interceptor. */
    fun provideHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .apply { (application as? AndroidApplication)?.createHttpClient()?.let { addInterceptor(it) } }
            .build()

    /** Hands each API error code (the second value of a response callback) to the listener. */
    fun provideErrorListener(): PairCallback = object : PairCallback {
        // first is ignored; only second reaches the listener.
        override fun accept(first: Int, second: Int) {
            apiErrorCodeListener.onApiErrorCode(second)
        }
    }

    /**
     * The Facebook app id is read from the facebook_app_id string resource.
     */
    fun provideFacebookTracker() = FacebookProvider(application, application.getString(R.string.facebook_app_id), true)

    fun provideMixpanelTracker() = MixpanelProvider(application, MIXPANEL_TOKEN, true)

    fun provideAdjustTracker() = AdjustProvider(application, true, ADJUST_APP_TOKEN, false, attributionListener)

    /**
     * The crash reporter joins the list, in first place, only when it also implements
     * TrackingSink; otherwise the list holds the three trackers in the order Facebook, Mixpanel,
     * Adjust.
     */
    fun provideAnalyticsTrackers(crashReporter: CrashReporter,
                                 facebookProvider: FacebookProvider,
                                 mixpanelProvider: MixpanelProvider,
                                 adjustProvider: AdjustProvider): List<TrackingSink> {
        val sinks = mutableListOf<TrackingSink>(facebookProvider, mixpanelProvider, adjustProvider)
        (crashReporter as? TrackingSink)?.let { sinks.add(0, it) }
        return sinks
    }

    companion object {
        // The services' keys are placeholders: their stand-ins take any value.
        const val MIXPANEL_TOKEN = "mixpanel-token"
        const val ADJUST_APP_TOKEN = "adjust-app-token"
    }
}
