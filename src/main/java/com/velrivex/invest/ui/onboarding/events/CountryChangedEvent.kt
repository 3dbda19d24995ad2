/*
 * Carries a newly chosen CountryCode for the onboarding flow.
 */
package com.velrivex.invest.ui.onboarding.events

import com.velrivex.invest.domain.models.CountryCode

class CountryChangedEvent(val country: CountryCode) : OnboardingEvent()
