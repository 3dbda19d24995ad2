/*
 * OnboardingIntent data class that carries the SSN string as entered.
 */
package com.velrivex.invest.ui.onboarding.address

data class SsnChangedEvent(
    val ssn: String
) : OnboardingIntent()
