/*
 * Event that asks the lock manager to turn fingerprint unlock on or off.
 */
package com.velrivex.invest.ui.settings.lock

data class FingerprintSetChanged(val set : Boolean) : LockSettingEvent()
