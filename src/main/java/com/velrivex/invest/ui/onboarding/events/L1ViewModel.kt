package com.velrivex.invest.ui.onboarding.events

import android.util.Patterns
import com.velrivex.invest.domain.customers.SignUpError
import com.velrivex.invest.domain.models.CountryCode

/**
 * View state data bag for user onboarding.
 * Holds the user input for first/last name, email, password and country of residence,
 * together with the sign-up progress.
 * @param firstName customer's first name
 * @param lastName customer's last name
 * @param email email associated with sign up
 * @param password password associated with sign up
 * @param inProgress is there a request currently being made?
 * @param error did the request result in an error?
 * @param isSignedIn has the customer completed the sign up flow?
 * @param selectedCountry customer's country of residence
 */
data class L1ViewModel(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val inProgress: Boolean = false,
    val error: SignUpError? = null,
    val isSignedIn: Boolean = false,
    val selectedCountry: CountryCode? = null
) {
    private var initialized = true

    fun isValid(): Boolean {
        return !inProgress &&
            !firstName.isBlank() &&
            !lastName.isBlank() &&
            !email.isBlank() &&
            email.isValidEmail() &&
            !password.isBlank()
    }

    fun isNotInProgress() = !inProgress

    fun String.isValidEmail(): Boolean {
        // matches() requires the whole string to fit the pattern, not only a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }
}
