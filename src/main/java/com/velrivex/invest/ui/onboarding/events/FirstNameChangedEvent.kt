/*
 * Carries the newly entered first name, which the reducer copies into state.
 */
package com.velrivex.invest.ui.onboarding.events

data class FirstNameChangedEvent(val firstName: String) : OnboardingEvent()
