/*
 * Carries the picked date of birth; the reducer stores it as birthday.
 */
package com.velrivex.invest.ui.onboarding.address

import java.util.Calendar

data class BirthdayChangedEvent(val birthday: Calendar) : OnboardingIntent()
