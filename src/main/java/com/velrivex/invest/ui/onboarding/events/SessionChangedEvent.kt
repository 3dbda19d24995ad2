/*
 * Carries whether the user is signed in; the property is private, yet it still takes part in the
 * generated equals and hashCode.
 */
package com.velrivex.invest.ui.onboarding.events

data class SessionChangedEvent(private val isSignedIn: Boolean) : OnboardingEvent()
