/*
 * Event carrying the current PIN text; the reducer stores it and clears any failure, and
 * four-character values are submitted.
 */
package com.velrivex.invest.ui.lock

class PinInputChanged(val pin: String) : LockScreenEvent() {
    /**
     * Equality and hash both use only pin.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PinInputChanged -> false
            pin != other.pin -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return pin.hashCode()
    }

    override fun toString(): String {
        return "PinInputChanged(pin=$pin)"
    }
}
