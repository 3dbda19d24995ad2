/*
 * Turns each Boolean from the fingerprint-enabled stream into a FingerprintEnabledChanged event
 * that carries the same value.
 */
package com.velrivex.invest.ui.lock

import io.reactivex.functions.Function

object FingerprintEnabledMapper : Function<Boolean, FingerprintEnabledChanged> {
    fun mapFingerprintEnabled(enabled: Boolean): FingerprintEnabledChanged {
        return FingerprintEnabledChanged(enabled)
    }

    override fun apply(t: Boolean): FingerprintEnabledChanged {
        return mapFingerprintEnabled(t)
    }
}
