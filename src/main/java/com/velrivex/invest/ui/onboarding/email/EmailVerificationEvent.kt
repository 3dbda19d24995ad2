/*
 * Sealed UI events that the verify-email presenter consumes: a new verification token and a change
 * in whether onboarding is still required.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.mvi.UiEvent

sealed class EmailVerificationEvent : UiEvent {
    data class EmailVerificationTokenChanged(val token: String) : EmailVerificationEvent()
    data class RequiresOnboardingChangedEvent(val requiresOnboarding: Boolean) : EmailVerificationEvent()
}
