/*
 * Carries the typed city; the reducer copies it into the state's city.
 */
package com.velrivex.invest.ui.onboarding.address

data class CityChangedEvent(val city: String) : OnboardingIntent()
