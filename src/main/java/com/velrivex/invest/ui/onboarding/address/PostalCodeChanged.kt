/*
 * OnboardingIntent data class that carries the postal code string as entered.
 */
package com.velrivex.invest.ui.onboarding.address

data class PostalCodeChanged(
    val postalCode: String
) : OnboardingIntent()
