/*
 * Folds each incoming event into a new immutable onboarding state by copying the previous state
 * with only the affected fields changed. Field-change events each overwrite one input. Sign-up
 * status objects switch the progress flag on or off. Session and country events set their own
 * fields.
 */
package com.velrivex.invest.ui.onboarding.events

import com.velrivex.invest.domain.customers.SignUpError
import com.velrivex.invest.domain.customers.SignUpIdle
import com.velrivex.invest.domain.customers.SignUpSuccess
import io.reactivex.functions.BiFunction

internal object OnboardingReducer : BiFunction<L1ViewModel, Any, L1ViewModel> {

    override fun apply(state: L1ViewModel, event: Any): L1ViewModel {
        var newState: L1ViewModel = state
        // An event that matches no branch falls through, so the same state instance is returned
        // unchanged.
        when (event) {
            is ResetEvent -> {
                newState = newState.copy(error = null)
            }
            is FirstNameChangedEvent -> {
                newState = newState.copy(firstName = event.firstName)
            }
            is LastNameChangedEvent -> {
                newState = newState.copy(lastName = event.lastName)
            }
            is EmailChangedEvent -> {
                newState = newState.copy(email = event.email)
            }
            is PasswordChangedEvent -> {
                newState = newState.copy(password = event.password)
            }
            is SignUpIdle -> {
                newState = newState.copy(inProgress = true)
            }
            is SignUpSuccess -> {
                newState = newState.copy(inProgress = false)
            }
            is SignUpError -> {
                // The error object itself stays in state until a ResetEvent clears it.
                newState = newState.copy(inProgress = false, error = event)
            }
            is SessionChangedEvent -> {
                // Any session change event marks the state as signed in.
                newState = newState.copy(isSignedIn = true)
            }
            is CountryChangedEvent -> {
                newState = newState.copy(selectedCountry = event.country)
            }
        }
        return newState
    }

}
