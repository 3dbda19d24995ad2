/*
 * Immutable screen state that the presenter's reducer replaces through copy on each event. The
 * defaults describe an empty, idle form with no country chosen.
 */
package com.velrivex.invest.ui.onboarding.action

import com.velrivex.invest.domain.customers.SetPhoneError
import com.velrivex.invest.domain.customers.VerifyPhoneError
import com.velrivex.invest.domain.models.CountryCode

data class PhoneVerificationViewModel(
    val phoneNumber: String = "",
    val setInProgress: Boolean = false,
    val setSuccess: Boolean = false,
    val setError: SetPhoneError? = null,
    val verifyInProgress: Boolean = false,
    val verifySuccess: Boolean = false,
    val verifyError: VerifyPhoneError? = null,
    val isFallbackConsumed: Boolean = false,
    val customerCountryCode: CountryCode? = null,
    val selectedCountry: CountryCode? = null
) {
    val isInputEnabled: Boolean
        get() = !setInProgress && !verifyInProgress

    /**
     * Needs a non-blank number and no running request, so "   " is never submittable, even when
     * idle.
     */
    val isSubmittable: Boolean
        get() = phoneNumber.isNotBlank() && !setInProgress && !verifyInProgress
}
