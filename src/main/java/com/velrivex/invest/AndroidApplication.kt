/*
 * Sets up the app's shared services once at process start: an encrypted preferences store backed
 * by an RSA key pair in the Android keystore, an encrypted Realm, a Dagger component that injects
 * this object, analytics hooks and a device fingerprint sent with API and web socket traffic. The
 * steps in onCreate depend on their order: preferences must exist before the Realm key is read
 * from them, and injected fields must be filled before they are used. Other code reaches this
 * object through the static instance and reaches the component through getSystemService.
 */
package com.velrivex.invest

import android.app.Application
import android.content.SharedPreferences
import android.security.KeyPairGeneratorSpec
import android.webkit.WebView
import com.velrivex.apipay.CircleApi
import com.velrivex.apipay.di.ApiModule
import com.velrivex.invest.crypto.EncryptedSharedPreferences
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.component.AppComponent2 as DaggerAppComponent
import com.velrivex.invest.di.module.AppModule
import com.velrivex.invest.di.module.PreferenceModule
import com.velrivex.invest.domain.analytics.AdjustPeopleProperty
import com.velrivex.invest.domain.analytics.AdjustSuperProperty
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.ApiErroredEvent
import com.velrivex.invest.domain.analytics.providers.AdjustProvider
import com.velrivex.invest.domain.analytics.providers.CrashReporter
import com.velrivex.invest.domain.analytics.providers.CrashlyticsProvider
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.network.HttpClientProvider
import com.velrivex.invest.b.placeholder.PlaceholderModule
import com.velrivex.invest.realm.config.InvestRealmMigration
import com.velrivex.invest.realm.providers.StoreFactory
import com.velrivex.invest.ws.WebSocket
import com.velrivex.invest.ws.di.WsModule
import com.google.firebase.iid.FirebaseInstanceId
import com.squareup.moshi.Moshi
import com.squareup.moshi.KotlinJsonAdapterFactory
import io.branch.referral.Branch
import io.realm.Realm
import io.realm.RealmConfiguration
import okhttp3.Interceptor
import timber.log.Timber
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.Calendar
import java.security.SecureRandom
import javax.security.auth.x500.X500Principal

open class AndroidApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws, because it is lateinit.
         */
        lateinit var instance: AndroidApplication

        fun getApplication(): AndroidApplication {
            return instance
        }
    }

    lateinit var moshi: Moshi
    lateinit var sessionManager: SessionController
    lateinit var circleApi: CircleApi
    lateinit var analyticsManager: AnalyticsManager
    lateinit var webSocket: WebSocket
    lateinit var adjustProvider: AdjustProvider

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var crashLogProvider: CrashReporter
    private lateinit var graph: AppComponent
    private lateinit var deviceFingerprint: DeviceFingerprint

    /**
     * Receives attribution data and copies the entries it keeps into analytics as both people and
     * super properties.
     */
    private val adjustListener = object : AdjustProvider.AttributionListener {
        override fun onAttributionChanged(properties: HashMap<String, String>) {
            val isFacebookInstall = properties[AdjustProvider.networkKey] == "Facebook Install"

            // drop blank values, and for Facebook installs also these attribution keys
            val filteredProperties = properties.filter { (key, value) ->
                !value.isNullOrBlank() && !(key in listOf(
                    AdjustProvider.adgroupKey, AdjustProvider.campaignKey, AdjustProvider.creativeKey) && isFacebookInstall)
            }

            // Each kept entry is registered twice; for example, a map holding a blank value and a
            // non-blank campaign value under the "Facebook Install" network keeps neither.
            filteredProperties.forEach {
                analyticsManager.registerPeopleProperty(AdjustPeopleProperty(it.key, it.value))
                analyticsManager.registerSuperProperty(AdjustSuperProperty(it.key, it.value))
            }

            // Called on every callback, even when the filter leaves nothing to register.
            analyticsManager.trackAttribution()
        }
    }

    /**
     * Handed to AppModule below, so each API error code reported there becomes an ApiErroredEvent.
     */
    private val sessionListener = object : AppModule.ApiErrorCodeListener {
        override fun onApiErrorCode(apiErrorCode: Int) {
            analyticsManager.track(ApiErroredEvent(apiErrorCode))
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        WebView.setWebContentsDebuggingEnabled(false)

        // Both must exist before initLogging and before getEncryptionKey, which reads and writes
        // sharedPreferences.
        crashLogProvider = CrashlyticsProvider(this, true)
        sharedPreferences = createEncryptedPreferences()

        initLogging()

        // Realm
        Realm.init(this)
        val realmConfigBuilder = RealmConfiguration.Builder()
            .name("public.realm")
            .schemaVersion(55)
            .migration(InvestRealmMigration())
            .apply {
                // The key is loaded from preferences, or created and saved on first run, so later
                // launches can open the same encrypted file.
                encryptionKey(getEncryptionKey())
            }
        val realmConfig = realmConfigBuilder.build()

        Realm.setDefaultConfiguration(realmConfig)
        // Opening the Realm here checks the configuration early; if the open throws, the file is
        // deleted and the app starts with an empty database.
        try {
            Realm.getDefaultInstance()
        } catch (e: Exception) {
            Timber.e(e)
            Realm.deleteRealm(realmConfig)
            // A fresh build from the same builder gives the same name, version, migration and key.
            Realm.setDefaultConfiguration(realmConfigBuilder.build())
        }

        deviceFingerprint = DeviceFingerprint(this)

        // Dagger
        val component = DaggerAppComponent.builder()
            .appModule(AppModule(this, sharedPreferences, crashLogProvider, adjustListener, sessionListener))
            .placeholderModule(PlaceholderModule())
            .apiModule(ApiModule(deviceFingerprint.deviceId, "invest-android",
                "1.5.5", false, createHttpClient()))
            .preferenceModule(PreferenceModule())
            .storeFactory(StoreFactory())
            .wsModule(WsModule("invest-android", "1.5.5"))
            .build()

        // Fills the lateinit fields such as moshi, circleApi, webSocket and adjustProvider; every
        // line below that uses them depends on this call coming first.
        component.injectApplication(this)
        graph = component

        registerActivityLifecycleCallbacks(ActivityLifecycleListener(adjustProvider))
        // Replaces the injected Moshi with one that also has the Kotlin reflection adapter, which
        // the fingerprint serialization below uses.
        moshi = moshi.newBuilder()
            .add(KotlinJsonAdapterFactory())
            .build()

        var deviceFingerprintJson = moshi.adapter(DeviceFingerprint::class.java).toJson(deviceFingerprint)
        circleApi.deviceFingerprint = deviceFingerprintJson
        webSocket.deviceFingerprint = deviceFingerprintJson

        // The ad ID arrives later through a callback; when it is non-blank, the fingerprint is
        // copied with it and serialized again, so both clients switch to the newer JSON.
        adjustProvider.fetchGoogleAdId(this) { id ->
            if (!id.isNullOrBlank()) {
                deviceFingerprint = deviceFingerprint.copy(aid = id)

                deviceFingerprintJson = moshi.adapter(DeviceFingerprint::class.java).toJson(deviceFingerprint)
                circleApi.deviceFingerprint = deviceFingerprintJson
                webSocket.deviceFingerprint = deviceFingerprintJson
            }
        }

        // Analytics
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Wraps the existing handler so crash analytics are added while the previous handler still
        // receives the exception.
        Thread.setDefaultUncaughtExceptionHandler(AnalyticsCrashHandler(defaultHandler, analyticsManager))

        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        val token = firebaseInstanceId.token

        Branch.getAutoInstance(this)

        // Logs only whether a token exists, never its value.
        Timber.d("getToken: ${if (token.isNullOrEmpty()) "none" else "received"}")
    }

    /**
     * Callers that pass this name get the Dagger component; any other name falls through to the
     * platform lookup.
     */
    override fun getSystemService(name: String): Any? {
        if ("com.velrivex.invest.INJECTOR" == name)
            // Throws if called before onCreate has assigned graph.
            return graph

        return super.getSystemService(name)
    }

    /**
     * Returns a 64-byte key; the Base64 text is stored under "realm" in the encrypted preferences.
     */
    fun getEncryptionKey(): ByteArray {
        var key = ByteArray(64)

        val myKey = sharedPreferences.getString("realm", null)

        if (myKey == null) {
            // Runs only when no key is stored yet, so the random key is made once and reused
            // afterwards.
            SecureRandom().nextBytes(key)
            sharedPreferences.edit().putString("realm", android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP)).apply()
        } else {
            key = android.util.Base64.decode(myKey, android.util.Base64.NO_WRAP)
        }

        return key
    }

    open fun createHttpClient(): Interceptor? {
        return HttpClientProvider().getClient()
    }

    protected open fun initLogging() {
        Timber.plant(CrashReportingTree(crashLogProvider))
    }

    private fun createEncryptedPreferences(): SharedPreferences {
        val keyPair = getOrCreateKeyPair()
        // The preferences file is tied to the keystore pair, so it depends on that pair staying
        // available.
        return EncryptedSharedPreferences(this, "invest-preferences", keyPair)
    }

    private fun getOrCreateKeyPair(): KeyPair {
        try {
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)

                // Any failure here, including a wrong entry type in the cast, is logged, and the
                // code falls through to generate a new pair.
                val entry = keyStore.getEntry("circle-key", null) as KeyStore.PrivateKeyEntry?
                if (entry != null)
                    return KeyPair(entry.certificate.publicKey, entry.privateKey)

            } catch (e: Exception) {
                Timber.e(e)
            }

            // create a new key pair
            val start = Calendar.getInstance()
            // Despite the names, end holds the current time, used as the start date; start is then
            // moved one year ahead to give the end date.
            val end = start.time
            start.add(Calendar.YEAR, 1)
            val endt = start.time

            val spec = KeyPairGeneratorSpec.Builder(this)
                .setAlias("circle-key")
                .setSubject(X500Principal(String.format("CN=%s, OU=%s", "circle-key", packageName)))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(end)
                .setEndDate(endt)
                .build()

            // Generating under the "AndroidKeyStore" provider stores the pair under the alias
            // "circle-key", so the next launch finds it through getEntry.
            val kpGenerator =  KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
            kpGenerator.initialize(spec)

            return kpGenerator.generateKeyPair()
        } catch (e: InvalidAlgorithmParameterException) {
            throw RuntimeException("Couldn't initialize crypto", e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Couldn't initialize crypto", e)
        } catch (e: NoSuchProviderException) {
            throw RuntimeException("Couldn't initialize crypto", e)
        }
    }

}
