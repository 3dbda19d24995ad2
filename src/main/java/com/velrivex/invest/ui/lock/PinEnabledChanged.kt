/*
 * Event carrying whether a PIN is enabled, with value equality on that flag.
 */
package com.velrivex.invest.ui.lock

class PinEnabledChanged(val enabled: Boolean) : LockScreenEvent() {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PinEnabledChanged -> false
            enabled != other.enabled -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Returns 1 or 0 to match equals, so equal events hash alike.
        return if (enabled) 1 else 0
    }

    override fun toString(): String {
        return "PinEnabledChanged(enabled=$enabled)"
    }
}
