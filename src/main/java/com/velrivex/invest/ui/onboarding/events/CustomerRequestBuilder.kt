/*
 * Builds a sign-up request from the current onboarding state and ignores the value that triggered
 * it.
 */
package com.velrivex.invest.ui.onboarding.events

import com.velrivex.invest.domain.customers.SignUpAction
import io.reactivex.functions.BiFunction

internal object CustomerRequestBuilder : BiFunction<Any, L1ViewModel, SignUpAction> {
    /**
     * Email, password and names are copied from the state, and the country is always the fixed
     * value "US".
     */
    override fun apply(noop: Any, state: L1ViewModel): SignUpAction =
            SignUpAction(
                    email = state.email,
                    password = state.password,
                    firstName = state.firstName,
                    lastName = state.lastName,
                    country = "US"
            )
}
