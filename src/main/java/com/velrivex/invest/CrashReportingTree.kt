/*
 * Every message goes to the crash reporter as a log line, whatever its priority; a throwable is
 * also reported as an exception only when it is logged at ERROR or above.
 */
package com.velrivex.invest

import android.util.Log
import com.velrivex.invest.domain.analytics.providers.CrashReporter
import timber.log.Timber

/**
 * A Timber tree that hands log lines and errors to the crash reporter.
 */
class CrashReportingTree(private val crashReporter: CrashReporter) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        crashReporter.log(message)
        if (t != null && priority >= Log.ERROR) {
            crashReporter.logException(t)
        }
    }
}
