package com.velrivex.invest.ui.profile.email.primary

import com.velrivex.invest.domain.identity.IdentityResult
import io.reactivex.functions.BiFunction

object SetPrimaryEmailReducer : BiFunction<SetPrimaryEmailViewModel, Any, SetPrimaryEmailViewModel> {

    /**
     * Idle after a save counts as success. Failure ends progress and keeps the error until the
     * dialog is dismissed. Pending does not clear an earlier error or success.
     */
    override fun apply(state: SetPrimaryEmailViewModel, event: Any): SetPrimaryEmailViewModel =
            when (event) {
                is EmailIdentityChanged -> state.copy(emailIdentity = event.emailIdentity)
                is IdentityResult.Pending -> state.copy(saveInProgress = true)
                is IdentityResult.Failure -> state.copy(
                        saveInProgress = false,
                        saveError = event)
                is SetPrimaryEmailEvent.DismissedDialog -> state.copy(saveError = null)
                is IdentityResult.Idle -> state.copy(
                        saveInProgress = false,
                        saveSuccess = true)
                else -> state
            }
}
