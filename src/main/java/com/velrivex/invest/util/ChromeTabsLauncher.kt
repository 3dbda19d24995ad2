package com.velrivex.invest.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.customtabs.CustomTabsClient
import android.support.customtabs.CustomTabsIntent
import android.support.customtabs.CustomTabsServiceConnection
import android.support.customtabs.CustomTabsSession
import android.support.v4.content.ContextCompat
import com.velrivex.invest.R

/**
 * Manages a connection to Chrome for showing Custom Tabs. Do not use for anything other than
 * launching links
 */
class ChromeTabsLauncher(private val context: Context) {
    private val packageName = "com.android.chrome"
    private var customTabsCallback: CustomTabsSession? = null
    /**
     * The builder reads customTabsCallback here, while it is still null, so this intent is never
     * tied to a session set later.
     */
    private val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder(customTabsCallback)
        .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
        .build()
    private var serviceConnection: CustomTabsServiceConnection? = null
    private var bound: Boolean = false

    /** Returns the current [CustomTabsSession], if any. */
    fun getCallback(): CustomTabsSession? = customTabsCallback

    /**
     * Sets the [CustomTabsSession] used to prefetch links.
     * @param callback The session to keep, or null to drop it.
     */
    fun setCallback(callback: CustomTabsSession?) {
        customTabsCallback = callback
    }

    /**
     * Connects to Chrome to prefetch resources and get the connection warmed up to show the
     * corresponding [Uri] in Custom Tabs
     * @param mayLaunchUris [Uri]s to prefetch with Chrome
     */
    fun mayLaunchUrl(vararg mayLaunchUris: Uri) {
        // Each call replaces serviceConnection, and unbind only releases the most recent one.
        serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {
                // Warmup and prefetching start only once the service connects. If Chrome never
                // connects, no URI is prefetched.
                customTabsClient.warmup(0)
                setCallback(customTabsClient.newSession(null))
                for (uri in mayLaunchUris) {
                    getCallback()?.mayLaunchUrl(uri, null, null)
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                setBound(false)
            }
        }

        // Stays true only until the service disconnects. launchUrl then falls back to a plain view
        // intent.
        bound = CustomTabsClient.bindCustomTabsService(context, packageName, serviceConnection)
    }

    /**
     * This should be called whenever the enclosing [Activity] is destroyed so it is able to free
     * itself from the currently bound service.
     */
    fun unbind() {
        // Nothing has been bound if mayLaunchUrl was never called.
        if (serviceConnection == null) {
            return
        }
        try {
            context.unbindService(serviceConnection!!)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }

        customTabsCallback = null
    }

    /**
     * Launches the specified [Uri] in a Custom Tab when bound to Chrome, otherwise with a
     * plain view intent.
     * @param uri [Uri] to launch
     */
    fun launchUrl(uri: Uri) {
        if (bound) {
            customTabsIntent.launchUrl(context, uri)
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    fun setBound(bound: Boolean) {
        this.bound = bound
    }
}
