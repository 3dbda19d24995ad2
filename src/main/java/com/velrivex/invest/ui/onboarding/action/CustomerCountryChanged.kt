package com.velrivex.invest.ui.onboarding.action

import com.velrivex.invest.domain.models.CountryCode

/**
 * Carries the country taken from the customer's personal info.
 */
data class CustomerCountryChanged(val countryCode: CountryCode?) : OnboardingAction()
