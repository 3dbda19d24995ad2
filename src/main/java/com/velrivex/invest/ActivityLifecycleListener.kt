/*
 * Forwards every activity's pause and resume to the adjust provider, so it hears each time any
 * screen leaves or returns to the foreground. The other lifecycle callbacks are left empty. None
 * of this runs until the listener is registered with the Application.
 */
package com.velrivex.invest

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velrivex.invest.domain.analytics.providers.AdjustProvider

data class ActivityLifecycleListener(
    private val adjustProvider: AdjustProvider
) : Application.ActivityLifecycleCallbacks {

    /**
     * When one activity opens another, this pause of the old one comes before the new one's
     * resume.
     */
    override fun onActivityPaused(activity: Activity) {
        adjustProvider.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        adjustProvider.onResume()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Nothing to do
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Nothing to do
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Nothing to do
    }

    override fun onActivityStarted(activity: Activity) {
        // Nothing to do
    }

    override fun onActivityStopped(activity: Activity) {
        // Nothing to do
    }
}
