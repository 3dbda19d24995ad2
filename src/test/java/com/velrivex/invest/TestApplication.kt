/*
 * Prepares the Robolectric process around AndroidApplication's own start: the device pieces and
 * StubServer go in before super.onCreate, and the InvestService binding comes after it.
 */
package com.velrivex.invest

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import com.velrivex.invest.ui.InvestService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.facebook.FacebookSdk
import com.velrivex.stub.server.StubServer
import host.androidkeystore.AndroidKeyStoreProvider
import okhttp3.Interceptor

/**
 * The real AndroidApplication with only the host's part added: what a device has and does (its
 * AndroidKeyStore provider, an ANDROID_ID, the runtime's uncaught-exception handler, and starting the manifest's Facebook SDK provider before
 * the Application, binding the screens to the app's InvestService), and the API stand-in server
 * that the fixed hosts are mapped to.
 */
class TestApplication : AndroidApplication() {

    override fun onCreate() {
        // Installed before super.onCreate so that any key use during the app's start finds the
        // provider.
        AndroidKeyStoreProvider.install()
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5e1ec7ed0a11ce11")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        // Set only when none exists, so a handler that is already installed is never replaced.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        // Started ahead of super.onCreate so that requests the app makes at start reach a running
        // StubServer.
        StubServer.start()
        super.onCreate()
        // Robolectric binds no real service: hand the screens the binder InvestService returns.
        val service = Robolectric.setupService(InvestService::class.java)
        val component = ComponentName(this, InvestService::class.java)
        // Every bindService for this component now returns the binder of this one InvestService
        // instance.
        shadowOf(this).setComponentNameAndServiceForBindService(
                component, service.onBind(Intent().setComponent(component)))
    }

    override fun createHttpClient(): Interceptor? = StubServer.hostMapper()
}
