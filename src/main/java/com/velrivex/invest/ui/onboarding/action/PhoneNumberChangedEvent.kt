/*
 * Carries the edited phone text, which the reducer stores unchanged as phoneNumber.
 */
package com.velrivex.invest.ui.onboarding.action

data class PhoneNumberChangedEvent(
    val phoneNumber: String
) : OnboardingAction()
