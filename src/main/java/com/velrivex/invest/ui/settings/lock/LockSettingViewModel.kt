/*
 * Lock settings state; the defaults mean no PIN, fingerprint unchecked and the fingerprint view
 * hidden.
 */
package com.velrivex.invest.ui.settings.lock

import android.view.View

data class LockSettingViewModel(
    val isPinSet : Boolean = false,
    val isFingerprintChecked : Boolean = false,
    val fingerprintVisibility : Int = View.GONE)
