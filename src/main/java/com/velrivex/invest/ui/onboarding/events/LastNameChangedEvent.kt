/*
 * Carries the typed last name as an onboarding event.
 */
package com.velrivex.invest.ui.onboarding.events

data class LastNameChangedEvent(val lastName: String) : OnboardingEvent()
