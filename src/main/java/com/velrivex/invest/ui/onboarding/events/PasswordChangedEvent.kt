/*
 * Carries the typed password as an onboarding event.
 */
package com.velrivex.invest.ui.onboarding.events

data class PasswordChangedEvent(val password: String) : OnboardingEvent()
