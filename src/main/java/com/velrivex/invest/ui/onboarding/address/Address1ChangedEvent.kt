/*
 * Carries the typed first address line; the reducer stores it in address1.
 */
package com.velrivex.invest.ui.onboarding.address

data class Address1ChangedEvent(val address1: String) : OnboardingIntent()
