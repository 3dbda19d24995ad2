/*
 * Immutable screen state: entered passwords, progress, success flag and optional error.
 */
package com.velrivex.invest.ui.password.change

import android.arch.lifecycle.ViewModel
import com.velrivex.invest.domain.password.ChangePasswordError

data class ChangePasswordViewModel(
    val oldPassword: String = "",
    val newPassword1: String = "",
    val newPassword2: String = "",
    val inProgress: Boolean = false,
    val success: Boolean = false,
    val changePasswordError: ChangePasswordError? = null
): ViewModel() {
    /**
     * Requires non-whitespace text in all three fields and no running request; for example,
     * newPassword2 = "  " gives false.
     */
    val isSubmitEnabled: Boolean
        get() =
            !oldPassword.isBlank() &&
                    !newPassword1.isBlank() &&
                    !newPassword2.isBlank() &&
                    !inProgress
}
