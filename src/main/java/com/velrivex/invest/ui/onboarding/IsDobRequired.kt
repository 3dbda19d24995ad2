/*
 * Onboarding event with one Boolean, isDobRequired; a data class compared by value.
 */
package com.velrivex.invest.ui.onboarding

data class IsDobRequired(val isDobRequired: Boolean) : OnboardingEvent()
