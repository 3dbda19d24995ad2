/*
 * Carries the typed code. Only six-character values start phone verification.
 */
package com.velrivex.invest.ui.onboarding.action

data class MfaTokenChanged(
    val mfaToken: String
) : OnboardingAction()
