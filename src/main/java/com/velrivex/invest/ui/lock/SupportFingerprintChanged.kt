/*
 * Event reporting whether the device supports fingerprint; the reducer copies it into
 * supportsFingerprint.
 */
package com.velrivex.invest.ui.lock

class SupportFingerprintChanged(val supportFingerprint: Boolean) : LockScreenEvent() {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SupportFingerprintChanged -> false
            supportFingerprint != other.supportFingerprint -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Returning 1 or 0 mirrors equals on the flag, so equal events share a hash.
        return if (supportFingerprint) 1 else 0
    }

    override fun toString(): String {
        return "SupportFingerprintChanged(support=$supportFingerprint)"
    }
}
