/*
 * Event that carries a new fingerprint on/off flag as a Boolean.
 */
package com.velrivex.invest.ui.lock

data class FingerprintEnabledChanged(val enabled: Boolean) : LockScreenEvent()
