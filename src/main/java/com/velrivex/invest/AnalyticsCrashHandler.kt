/*
 * Reports a crash to analytics before passing the uncaught exception on to the previously
 * installed handler, so normal crash handling still runs after the event and crash-count property
 * are sent.
 */
package com.velrivex.invest

import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.AppCrashedEvent
import com.velrivex.invest.domain.analytics.NumberOfCrashesProperty

class AnalyticsCrashHandler(private val defaultExceptionHandler: Thread.UncaughtExceptionHandler, private val analyticsManager: AnalyticsManager) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        analyticsManager.track(AppCrashedEvent())
        analyticsManager.registerPeopleProperty(NumberOfCrashesProperty(1))
        analyticsManager.flush()
        // Pauses 250 ms after flush and before delegating, so the process does not end immediately
        // after the events are handed off.
        Thread.sleep(250)

        defaultExceptionHandler.uncaughtException(thread, exception)
    }
}
