/*
 * Contract for handing an install-referrer broadcast's context and intent to a provider.
 */
package com.velrivex.invest.domain.analytics.providers

import android.content.Context
import android.content.Intent

interface ReferrerReceiver {
    fun onReceive(context: Context, intent: Intent)
}
