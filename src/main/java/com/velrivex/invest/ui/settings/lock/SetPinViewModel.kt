/*
 * Holds the immutable set-PIN screen state, and its derived values are computed again for each new
 * copy from the stored PINs.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.R

data class SetPinViewModel(
        val isSettingTentativePin: Boolean = true,
        val tentativePin: String? = null,
        val verifyPin: String? = null,
        val success: Boolean = false,
        val error: PinError? = null
) {
    val toolbarTitleRes
        get() = if (isSettingTentativePin) R.string.set_pin_activity_toolbar_title_tentative
        else R.string.set_pin_activity_toolbar_title_verify

    /**
     * A null PIN, or one of any length other than four, counts as incomplete.
     */
    val isTentativeComplete: Boolean = tentativePin?.length == 4
    val isVerifyComplete: Boolean = verifyPin?.length == 4
    // The PIN currently being typed, depending on the step
    val currentPin = (if (isSettingTentativePin) tentativePin else verifyPin) ?: ""
    /**
     * Two null PINs compare as equal, but they fail the length check, so the match needs two
     * identical four-character PINs.
     */
    val isPinsMatch: Boolean = verifyPin == tentativePin && verifyPin?.length == 4
}
