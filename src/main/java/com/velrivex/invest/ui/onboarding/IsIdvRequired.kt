/*
 * Onboarding event with one Boolean, isIdvRequired; a data class compared by value.
 */
package com.velrivex.invest.ui.onboarding

data class IsIdvRequired(val isIdvRequired: Boolean) : OnboardingEvent()
