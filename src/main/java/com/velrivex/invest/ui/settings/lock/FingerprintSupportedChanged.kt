/*
 * Event whose flag shows or hides the fingerprint option on screen.
 */
package com.velrivex.invest.ui.settings.lock

data class FingerprintSupportedChanged( val supported : Boolean) : LockSettingEvent()
