package com.velrivex.invest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrivex.invest.domain.analytics.AnalyticsManager
import io.branch.referral.InstallListener

class InstallReceiver : BroadcastReceiver() {

    // Read when a broadcast arrives: a host may create the receiver before the Application.
    private val analyticsManager: AnalyticsManager by lazy {
        AndroidApplication.instance.analyticsManager }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            analyticsManager.trackAppOpened(context, intent)
        }
        // This runs even when context or intent is null; only the analytics call is skipped.
        InstallListener().onReceive(context, intent)
    }
}
