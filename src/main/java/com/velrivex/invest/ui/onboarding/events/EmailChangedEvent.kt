/*
 * Carries the newly entered email, which the reducer stores in state.
 */
package com.velrivex.invest.ui.onboarding.events

data class EmailChangedEvent(val email: String) : OnboardingEvent()
