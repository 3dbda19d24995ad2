/*
 * Base crash-logging hook whose methods return early when disabled and otherwise do nothing,
 * leaving real reporting to overriding subclasses.
 */
package com.velrivex.invest.domain.analytics.providers

open class CrashReporter constructor(private val isCrashReportEnabled: Boolean) {

    open fun logException(exception: Throwable) {
        if(!isCrashReportEnabled) return
    }

    open fun log(log: String) {
        if(!isCrashReportEnabled) return
    }
}
