/*
 * Immutable state of the reset screen, replaced through copy by the presenter's reducer; both
 * derived flags are recomputed on every read.
 */
package com.velrivex.invest.ui.password.reset

import com.velrivex.invest.domain.password.ResetPasswordError

data class ResetPasswordViewModel(
        val password: String = "",
        val password2: String = "",
        val mfaToken: String? = null,
        val isInProgress: Boolean = false,
        val isSuccess: Boolean = false,
        val error: ResetPasswordError? = null
) {
    /**
     * The two passwords are not compared here, only checked to be non-blank.
     */
    val isSubmittable
        get() = !isInProgress
                && password.isNotBlank()
                && password2.isNotBlank()

    val isIdle
        get() = !isInProgress
}
