/*
 * Immutable snapshot of the forgot-password form, replaced by reducer copies; the derived flags
 * are recomputed from inProgress and email on every read.
 */
package com.velrivex.invest.ui.password.forgot

import com.velrivex.invest.domain.password.ForgotPasswordError
import com.velrivex.invest.isValidEmail

data class ForgotPasswordState(val email: String = "", val inProgress: Boolean = false, val isSuccess: Boolean = false, val error: ForgotPasswordError? = null) {
    /**
     * Blank input fails before the format check runs.
     */
    val isSubmittable: Boolean
        get() = !inProgress && email.isNotBlank() && email.isValidEmail()
    val isIdle: Boolean
        get() = !inProgress

    override fun toString(): String =
        "ForgotPasswordViewModel(email=$email, inProgress=$inProgress, isSuccess=$isSuccess, error=$error)"
}
