/*
 * Event carrying the manager's fingerprint-enabled flag into the isFingerprintChecked state.
 */
package com.velrivex.invest.ui.settings.lock

data class FingerprintCheckedChanged(val checked : Boolean) : LockSettingEvent()
