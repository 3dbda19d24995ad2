package com.velrivex.invest.ui.onboarding.action

import com.velrivex.invest.domain.models.CountryCode

/**
 * Carries the country the user selected.
 */
class CountrySelectedEvent(val country: CountryCode) : OnboardingAction()
