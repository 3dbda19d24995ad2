/*
 * Wraps each Boolean from the has-PIN stream in a PinEnabledChanged event with the same value.
 */
package com.velrivex.invest.ui.lock

import io.reactivex.functions.Function

object PinEnabledMapper : Function<Boolean, PinEnabledChanged> {
    fun mapPinEnabled(enabled: Boolean): PinEnabledChanged {
        return PinEnabledChanged(enabled)
    }

    override fun apply(t: Boolean): PinEnabledChanged {
        return mapPinEnabled(t)
    }
}
