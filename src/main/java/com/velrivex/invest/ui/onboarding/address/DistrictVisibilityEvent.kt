/*
 * Carries a view visibility value; the reducer writes it to districtVisibility.
 */
package com.velrivex.invest.ui.onboarding.address

data class DistrictVisibilityEvent(val visibility: Int) : OnboardingIntent()
