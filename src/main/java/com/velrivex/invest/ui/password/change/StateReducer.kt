/*
 * Folds each event into the next ChangePasswordViewModel by copying the current state with only
 * the affected fields changed; unrecognized events, including SubmitChange itself, return the
 * state unchanged.
 */
package com.velrivex.invest.ui.password.change

import com.velrivex.invest.domain.password.ChangePasswordCompleted
import com.velrivex.invest.domain.password.ChangePasswordError
import com.velrivex.invest.domain.password.ChangePasswordSuccess
import io.reactivex.functions.BiFunction

val StateReducer = BiFunction<ChangePasswordViewModel, Any, ChangePasswordViewModel> { state, event ->
    return@BiFunction when (event) {
        is ChangePasswordCompleted -> state.copy(inProgress = true)
        is ChangePasswordError -> {
            // An error clears the in-progress flag and keeps the error event itself in the state
            // until a Reset event sets it back to null.
            state.copy(
                    inProgress = false,
                    changePasswordError = event
            )
        }
        is ChangePasswordSuccess -> state.copy(success = true)

        is OldPasswordChanged -> state.copy(oldPassword = event.password)
        is NewPasswordChanged -> state.copy(newPassword1 = event.password)
        is ConfirmPasswordChanged -> state.copy(newPassword2 = event.password)
        is Reset -> state.copy(changePasswordError = null)
        else -> state
    }

}
