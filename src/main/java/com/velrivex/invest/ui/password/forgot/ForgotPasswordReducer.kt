package com.velrivex.invest.ui.password.forgot

import com.velrivex.invest.domain.password.ForgotPasswordCompleted
import com.velrivex.invest.domain.password.ForgotPasswordError
import com.velrivex.invest.domain.password.ForgotPasswordSuccess

object ForgotPasswordReducer {
    fun reduce(state: ForgotPasswordState, event: Any): ForgotPasswordState {
        // Success leaves inProgress set, so the form stays unsubmittable afterwards; only an error
        // clears it. DismissedDialog clears the error alone, and unknown events keep the state
        // unchanged.
        return when (event) {
            is EmailChangedEvent -> state.copy(email = event.email)
            is DismissedDialog -> state.copy(error = null)
            is ForgotPasswordCompleted -> state.copy(inProgress = true)
            is ForgotPasswordSuccess -> state.copy(isSuccess = true)
            is ForgotPasswordError -> state.copy(inProgress = false, error = event)
            else -> state
        }
    }
}
